/*
 * Binds the file preview screen, FileReviewFileActivity. The constructor finds the back image,
 * title text, WebView and a RelativeLayout by id under the root and assigns them to the activity's
 * fields. It routes back-image clicks to onViewClicked through a debouncing listener. unbind must
 * be called at most once; it nulls all four fields, removes the click listener and drops the
 * stored back view.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class FileReviewFileActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected and rejected with an
   * exception.
   */
  private FileReviewFileActivity target;

  /**
   * Stores the back view only so its listener can be removed during unbind.
   */
  private View view2131296798;

  @UiThread
  public FileReviewFileActivity_ViewBinding(FileReviewFileActivity target) {
    // Binding from the decor view requires the activity's layout to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileReviewFileActivity_ViewBinding(final FileReviewFileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgv_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_back, "field 'imageBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on back leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTopTitle'", TextView.class);
    // Lookup fails with an exception if the layout lacks this id or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_file_review_file, "field 'webView'", WebView.class);
    target.rLayoutLoading = Utils.findRequiredViewAsType(source, R.id.rlayout_loading, "field 'rLayoutLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileReviewFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.webView = null;
    target.rLayoutLoading = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
