/*
 * Connects MyTicketActivity's fields to views looked up by id and sends back-button clicks to
 * onViewClicked. unbind undoes both. Each required lookup fails when its id is absent from the
 * layout.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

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

public class MyTicketActivity_ViewBinding implements Unbinder {
  private MyTicketActivity target;

  /**
   * Kept so that unbind can detach the click listener it attached.
   */
  private View view2131296798;

  @UiThread
  public MyTicketActivity_ViewBinding(MyTicketActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTicketActivity_ViewBinding(final MyTicketActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener drops quick repeat taps, so a double tap cannot call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    target.rlayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlayout_title, "field 'rlayoutTitle'", RelativeLayout.class);
    target.cardPackRv = Utils.findRequiredViewAsType(source, R.id.card_pack_rv, "field 'cardPackRv'", RecyclerView.class);
    target.refreshLayoutCardPack = Utils.findRequiredViewAsType(source, R.id.refresh_layout_card_pack, "field 'refreshLayoutCardPack'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTicketActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvTitle = null;
    target.rlayoutTitle = null;
    target.cardPackRv = null;
    target.refreshLayoutCardPack = null;

    // Removing the listener means the view no longer holds a reference to the activity.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
