/*
 * Connects the pay-balance screen's layout views to PayBalanceActivity fields and sends clicks
 * from six of them to the activity's onViewClicked; unbind undoes both. The constructor looks up
 * each view by id under source. If a view is missing or has the wrong class, it throws with the
 * quoted field description. Clickable views are also kept in the view-prefixed fields, so unbind
 * can remove their listeners after the activity fields are nulled. The binding needs the
 * activity's layout already in place, and unbind can run only once because it clears target and
 * throws on a repeat.
 */
package com.zalsalix.civapalmpass.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class PayBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private PayBalanceActivity target;

  /**
   * Each view-prefixed field holds one clickable view only so unbind can remove its listener; they
   * are assigned and cleared in the same order.
   */
  private View view2131296798;

  private View view2131296770;

  private View view2131297394;

  private View view2131296771;

  private View view2131297396;

  private View view2131297395;

  @UiThread
  public PayBalanceActivity_ViewBinding(PayBalanceActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window, and the content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayBalanceActivity_ViewBinding(final PayBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a renamed layout id
    // fails here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener ignores a click that follows too soon after one it already handled.
    // All six clickable views call the same onViewClicked and pass the tapped view as p0, so the
    // handler can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.imageShopPic = Utils.findRequiredViewAsType(source, R.id.image_balance_shop_pic, "field 'imageShopPic'", ImageView.class);
    target.textShopName = Utils.findRequiredViewAsType(source, R.id.text_balance_shop_name, "field 'textShopName'", TextView.class);
    target.textShopValidity = Utils.findRequiredViewAsType(source, R.id.text_balance_shop_validity, "field 'textShopValidity'", TextView.class);
    target.textShopPrice = Utils.findRequiredViewAsType(source, R.id.text_balance_shop_price, "field 'textShopPrice'", TextView.class);
    target.textShopNum = Utils.findRequiredViewAsType(source, R.id.text_balance_shop_num, "field 'textShopNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_balance_pay_type_1, "field 'imagePayChecked_1' and method 'onViewClicked'");
    target.imagePayChecked_1 = Utils.castView(view, R.id.image_balance_pay_type_1, "field 'imagePayChecked_1'", ImageView.class);
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no class check, since only findRequiredView is used for this
    // field.
    target.textBalancePayVline = Utils.findRequiredView(source, R.id.text_balance_pay_vline, "field 'textBalancePayVline'");
    view = Utils.findRequiredView(source, R.id.text_balance_pay_no_enough, "field 'textPayNoEnough' and method 'onViewClicked'");
    target.textPayNoEnough = Utils.castView(view, R.id.text_balance_pay_no_enough, "field 'textPayNoEnough'", TextView.class);
    view2131297394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_balance_pay_type_2, "field 'imagePayChecked_2' and method 'onViewClicked'");
    target.imagePayChecked_2 = Utils.castView(view, R.id.image_balance_pay_type_2, "field 'imagePayChecked_2'", ImageView.class);
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPayFinalPrice = Utils.findRequiredViewAsType(source, R.id.text_balance_pay_final_price, "field 'textPayFinalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_balance_pay_sure, "field 'textPaySure' and method 'onViewClicked'");
    target.textPaySure = Utils.castView(view, R.id.text_balance_pay_sure, "field 'textPaySure'", TextView.class);
    view2131297395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two payment-option layouts are bound without listeners; clicks come only from the views
    // given a DebouncingOnClickListener.
    target.lLayoutBalance = Utils.findRequiredViewAsType(source, R.id.llayout_balance_pay_type_balance, "field 'lLayoutBalance'", LinearLayout.class);
    target.lLayoutSchool = Utils.findRequiredViewAsType(source, R.id.llayout_balance_pay_type_school, "field 'lLayoutSchool'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_balance_pay_title, "field 'textPayTitle' and method 'onViewClicked'");
    target.textPayTitle = Utils.castView(view, R.id.text_balance_pay_title, "field 'textPayTitle'", TextView.class);
    view2131297396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textUserBalance = Utils.findRequiredViewAsType(source, R.id.text_balance_pay_balance, "field 'textUserBalance'", TextView.class);
    target.textDetailShopPrice = Utils.findRequiredViewAsType(source, R.id.text_shop_price, "field 'textDetailShopPrice'", TextView.class);
    target.textDetailShopPriceDiscount = Utils.findRequiredViewAsType(source, R.id.text_shop_price_discount, "field 'textDetailShopPriceDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayBalanceActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this object stops referring to the activity and any later unbind sees the
    // cleared state.
    this.target = null;

    // Every bound field on the activity is nulled, so code that reads them after unbind gets null
    // rather than a view from a torn-down layout.
    target.imgBack = null;
    target.textTopTitle = null;
    target.imageShopPic = null;
    target.textShopName = null;
    target.textShopValidity = null;
    target.textShopPrice = null;
    target.textShopNum = null;
    target.imagePayChecked_1 = null;
    target.textBalancePayVline = null;
    target.textPayNoEnough = null;
    target.imagePayChecked_2 = null;
    target.textPayFinalPrice = null;
    target.textPaySure = null;
    target.lLayoutBalance = null;
    target.lLayoutSchool = null;
    target.textPayTitle = null;
    target.textUserBalance = null;
    target.textDetailShopPrice = null;
    target.textDetailShopPriceDiscount = null;

    // Listeners are removed through the stored views because the activity fields were just nulled
    // and can no longer reach them; each anonymous listener holds target, so this drops that
    // reference.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131297395.setOnClickListener(null);
    view2131297395 = null;
    view2131297396.setOnClickListener(null);
    view2131297396 = null;
  }
}
