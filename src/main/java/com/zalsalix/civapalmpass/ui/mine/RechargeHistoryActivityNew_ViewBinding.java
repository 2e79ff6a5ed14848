/*
 * Butter Knife binding for RechargeHistoryActivityNew. The constructor looks up each view by id
 * under the given root, stores it in the activity's fields, and routes debounced clicks on the
 * back icon and the title to onViewClicked. unbind nulls those fields and removes both listeners.
 * It must be called once only, since a second call throws.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class RechargeHistoryActivityNew_ViewBinding implements Unbinder {
  private RechargeHistoryActivityNew target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131296798;

  private View view2131297650;

  @UiThread
  public RechargeHistoryActivityNew_ViewBinding(RechargeHistoryActivityNew target) {
    // With no root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHistoryActivityNew_ViewBinding(final RechargeHistoryActivityNew target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtvSave = Utils.findRequiredViewAsType(source, R.id.txtv_save, "field 'txtvSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtv_title, "field 'txtvTitle' and method 'onViewClicked'");
    target.txtvTitle = Utils.castView(view, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    view2131297650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlayout_title, "field 'rlayoutTitle'", RelativeLayout.class);
    target.recycleViewHistory = Utils.findRequiredViewAsType(source, R.id.recycleview_account_history, "field 'recycleViewHistory'", RecyclerView.class);
    target.swipeRefreshHistory = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_history, "field 'swipeRefreshHistory'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistoryActivityNew target = this.target;
    // A cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvSave = null;
    target.txtvTitle = null;
    target.rlayoutTitle = null;
    target.recycleViewHistory = null;
    target.swipeRefreshHistory = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131297650.setOnClickListener(null);
    view2131297650 = null;
  }
}
