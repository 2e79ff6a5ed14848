/*
 * Butter Knife binding for RechargeHistoryActivity. It sets the same title and list views as the
 * newer screen's binding, and adds a RefreshLayout, a ListView and an empty-state LinearLayout.
 * Clicks on the back icon and the title go through debounced listeners to onViewClicked. unbind
 * clears every field and both listeners, and throws if called a second time.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.RefreshLayout;

public class RechargeHistoryActivity_ViewBinding implements Unbinder {
  private RechargeHistoryActivity target;

  /**
   * Holds the back-icon view so unbind can detach its listener.
   */
  private View view2131296798;

  private View view2131297650;

  @UiThread
  public RechargeHistoryActivity_ViewBinding(RechargeHistoryActivity target) {
    // Uses the activity's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHistoryActivity_ViewBinding(final RechargeHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Finds the back icon; a missing id throws with a message naming imgBack and onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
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
    // These three ids must exist in this activity's layout, or construction throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_recharge, "field 'refreshLayout'", RefreshLayout.class);
    target.listVRecharge = Utils.findRequiredViewAsType(source, R.id.listv_recharge, "field 'listVRecharge'", ListView.class);
    target.lLayoutNoData = Utils.findRequiredViewAsType(source, R.id.llayout_empty_view, "field 'lLayoutNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistoryActivity target = this.target;
    // Prevents a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvSave = null;
    target.txtvTitle = null;
    target.rlayoutTitle = null;
    target.recycleViewHistory = null;
    target.swipeRefreshHistory = null;
    target.refreshLayout = null;
    target.listVRecharge = null;
    target.lLayoutNoData = null;

    // Listeners are detached so the released views no longer call into the activity.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131297650.setOnClickListener(null);
    view2131297650 = null;
  }
}
