/*
 * Assigns BuyHistoryActivity's annotated fields from views found under a source view, routes the
 * two clickable views to onViewClicked, and clears everything in unbind. The one-argument
 * constructor uses the activity window's decor view as the source. The clickable views are also
 * kept in this object's fields so unbind can remove their listeners. unbind works once: it nulls
 * target and throws if called again.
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

public class BuyHistoryActivity_ViewBinding implements Unbinder {
  private BuyHistoryActivity target;

  private View imgBackView;

  private View txtvTitleView;

  @UiThread
  public BuyHistoryActivity_ViewBinding(BuyHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyHistoryActivity_ViewBinding(final BuyHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source. The description text names the
    // field and method that needed the view, for the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before forwarding
    // the view to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtvSave = Utils.findRequiredViewAsType(source, R.id.txtv_save, "field 'txtvSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtv_title, "field 'txtvTitle' and method 'onViewClicked'");
    target.txtvTitle = Utils.castView(view, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    txtvTitleView = view;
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
    BuyHistoryActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvSave = null;
    target.txtvTitle = null;
    target.rlayoutTitle = null;
    target.recycleViewHistory = null;
    target.swipeRefreshHistory = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer reference it after unbind.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtvTitleView.setOnClickListener(null);
    txtvTitleView = null;
  }
}
