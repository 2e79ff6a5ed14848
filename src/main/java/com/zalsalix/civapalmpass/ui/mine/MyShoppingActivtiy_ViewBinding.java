/*
 * Binds MyShoppingActivtiy's back image, title, list and swipe-refresh layout. Back, the
 * course-info image and the course tag text send taps to onViewClicked. The course-info image and
 * the tag text get no field on the activity; they are reached only through the views held here, so
 * unbind removes three listeners but clears only four fields. Lookups throw at bind time if an id
 * is missing, and unbind may run only once.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the purchased courses screen's list and refresh layout; back and the two course views call onViewClicked.
 */
public class MyShoppingActivtiy_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already released.
   */
  private MyShoppingActivtiy target;

  private View imgBackView;

  /**
   * The only reference to this view, since the activity has no field for it.
   */
  private View imgvCourseInfoView;

  private View textTagCourseView;

  @UiThread
  public MyShoppingActivtiy_ViewBinding(MyShoppingActivtiy target) {
    // Starts from the decor view, so binding must happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShoppingActivtiy_ViewBinding(final MyShoppingActivtiy target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // All three handlers share onViewClicked, so the activity must branch on the view's id; the
    // debouncing listener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    target.recycleviewMyShopping = Utils.findRequiredViewAsType(source, R.id.recycleview_my_shopping, "field 'recycleviewMyShopping'", RecyclerView.class);
    target.swipeRefreshLayoutMyShopping = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_my_shopping, "field 'swipeRefreshLayoutMyShopping'", SwipeRefreshLayout.class);
    // The description names only the method, so this view is looked up but never cast or stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.imgv_course_info, "method 'onViewClicked'");
    imgvCourseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tag_course, "method 'onViewClicked'");
    textTagCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShoppingActivtiy target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvTitle = null;
    target.recycleviewMyShopping = null;
    target.swipeRefreshLayoutMyShopping = null;

    // Removing the listeners drops the anonymous callbacks that capture the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgvCourseInfoView.setOnClickListener(null);
    imgvCourseInfoView = null;
    textTagCourseView.setOnClickListener(null);
    textTagCourseView = null;
  }
}
