/*
 * Binds FileReviewImageActivity's back image, title text and preview ImageView by id, and wires
 * the back image to onViewClicked through a debouncing listener. unbind may run once; it clears
 * the three fields, removes that listener and releases the stored back view.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class FileReviewImageActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind so a repeated call throws instead of acting on cleared views.
   */
  private FileReviewImageActivity target;

  /**
   * Kept so the listener attached in the constructor can be removed in unbind.
   */
  private View view2131296798;

  @UiThread
  public FileReviewImageActivity_ViewBinding(FileReviewImageActivity target) {
    // Uses the decor view as root; the content view has to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileReviewImageActivity_ViewBinding(final FileReviewImageActivity target, View source) {
    this.target = target;

    View view;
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
    // Throws if the preview id is missing or is not an ImageView.
    target.imageReview = Utils.findRequiredViewAsType(source, R.id.imgv_file_review_image, "field 'imageReview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileReviewImageActivity target = this.target;
    // Prevents a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.imageReview = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
