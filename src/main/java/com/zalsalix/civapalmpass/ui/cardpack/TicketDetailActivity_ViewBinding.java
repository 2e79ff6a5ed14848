/*
 * Connects TicketDetailActivity's fields to views looked up by id and sends back-button clicks to
 * onViewClicked. unbind nulls every field it set and detaches the listener. Each required lookup
 * fails when its id is absent from the layout.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class TicketDetailActivity_ViewBinding implements Unbinder {
  private TicketDetailActivity target;

  /**
   * Holds the back-button view so that unbind can remove its click listener.
   */
  private View view2131296798;

  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched for within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketDetailActivity_ViewBinding(final TicketDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener drops quick repeat taps, so finish is not called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    target.rlayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlayout_title, "field 'rlayoutTitle'", RelativeLayout.class);
    target.ticketNameTv = Utils.findRequiredViewAsType(source, R.id.ticket_name_tv, "field 'ticketNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.validityTv = Utils.findRequiredViewAsType(source, R.id.validity_tv, "field 'validityTv'", TextView.class);
    target.ticketNumTv = Utils.findRequiredViewAsType(source, R.id.ticket_num_tv, "field 'ticketNumTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'orderNumTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.qrcodeIv = Utils.findRequiredViewAsType(source, R.id.qrcode_iv, "field 'qrcodeIv'", ImageView.class);
    target.ticketLl = Utils.findRequiredViewAsType(source, R.id.ticket_ll, "field 'ticketLl'", LinearLayout.class);
    // view_top is bound as a plain View with no cast, because the field is declared as View.
    target.viewQrcodeTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewQrcodeTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDetailActivity target = this.target;
    // Calling unbind a second time throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvTitle = null;
    target.rlayoutTitle = null;
    target.ticketNameTv = null;
    target.priceTv = null;
    target.validityTv = null;
    target.ticketNumTv = null;
    target.orderNumTv = null;
    target.statusTv = null;
    target.qrcodeIv = null;
    target.ticketLl = null;
    target.viewQrcodeTop = null;

    // Detaching the listener drops the view's reference to the activity, and clearing the field
    // releases the view itself.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
