/*
 * Binds FileReviewActivity's back image, title text and file ListView from the layout to the
 * activity's fields, and routes back-image clicks to onViewClicked through a debouncing listener.
 * unbind may run only once; it clears the three fields, detaches that listener and releases the
 * held back view.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class FileReviewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a repeated unbind sees null and throws instead of clearing fields twice.
   */
  private FileReviewActivity target;

  /**
   * Keeps the back view so unbind can detach the click listener set on it.
   */
  private View view2131296798;

  @UiThread
  public FileReviewActivity_ViewBinding(FileReviewActivity target) {
    // Searches from the window's decor view, so setContentView must have happened before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileReviewActivity_ViewBinding(final FileReviewActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view reports both
    // in its exception.
    view = Utils.findRequiredView(source, R.id.imgv_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_back, "field 'imageBack'", ImageView.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTopTitle'", TextView.class);
    target.listViewFile = Utils.findRequiredViewAsType(source, R.id.listv_file_revice_list, "field 'listViewFile'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileReviewActivity target = this.target;
    // Guards against double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.listViewFile = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
