/*
 * Binds CourseVideoBackActivity's views to its fields. The constructor finds the back image, title
 * text and recycler view by id under the given root and stores them on the activity. It also sends
 * clicks on the back image to onViewClicked through a debouncing listener. unbind reverses this
 * once: it nulls the activity fields, removes the click listener and drops the held view.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class CourseVideoBackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null and throws IllegalStateException instead of
   * touching stale views.
   */
  private CourseVideoBackActivity target;

  /**
   * Held only so unbind can remove the listener set on it; the constructor assigns it before
   * attaching that listener.
   */
  private View view2131296798;

  @UiThread
  public CourseVideoBackActivity_ViewBinding(CourseVideoBackActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseVideoBackActivity_ViewBinding(final CourseVideoBackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.img_back, "field 'imageBack'", ImageView.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout change surfaces here rather than later.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_video_back, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.recyclerView = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
