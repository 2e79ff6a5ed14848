/*
 * Binds the account screen's views into fields of a PersonAccountActivity and routes clicks on
 * seven of them to its onViewClicked method, then undoes all of it in unbind. The constructor
 * looks up each required view by resource id and casts it to the field's type. For each clickable
 * view it also keeps a reference here so unbind can detach the listener later. unbind may run once
 * per binding; a second call throws. Clicks pass through a debouncing listener, so rapid repeated
 * taps may be ignored.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class PersonAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private PersonAccountActivity target;

  /**
   * Each of these seven view fields holds a clickable view only so unbind can detach its click
   * listener; nothing else in this class reads them.
   */
  private View view2131296809;

  private View view2131296950;

  private View view2131297382;

  private View view2131297389;

  private View view2131297388;

  private View view2131297386;

  private View view2131296353;

  @UiThread
  public PersonAccountActivity_ViewBinding(PersonAccountActivity target) {
    // Binds against the activity's window decor view, so lookups search the whole window; it must
    // run after the content view is set or the required lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAccountActivity_ViewBinding(final PersonAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method if the id is absent, so
    // a layout missing any of these views fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.imgv_account_back, "field 'imgvBack' and method 'onViewClicked'");
    target.imgvBack = Utils.castView(view, R.id.imgv_account_back, "field 'imgvBack'", ImageView.class);
    view2131296809 = view;
    // All seven listeners forward to the same onViewClicked, which must tell the views apart by
    // the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_account_back, "field 'llayoutBack' and method 'onViewClicked'");
    target.llayoutBack = Utils.castView(view, R.id.llayout_account_back, "field 'llayoutBack'", LinearLayout.class);
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and keep no reference here,
    // since unbind only needs to null the activity's field for them.
    target.textAccountName = Utils.findRequiredViewAsType(source, R.id.text_account_name, "field 'textAccountName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_account_introduce, "field 'textIntroduce' and method 'onViewClicked'");
    target.textIntroduce = Utils.castView(view, R.id.text_account_introduce, "field 'textIntroduce'", TextView.class);
    view2131297382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_account_remark_recharge, "field 'textRemarkRecharge' and method 'onViewClicked'");
    target.textRemarkRecharge = Utils.castView(view, R.id.text_account_remark_recharge, "field 'textRemarkRecharge'", TextView.class);
    view2131297389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_account_remark_had_spend, "field 'textRemarkHadSpend' and method 'onViewClicked'");
    target.textRemarkHadSpend = Utils.castView(view, R.id.text_account_remark_had_spend, "field 'textRemarkHadSpend'", TextView.class);
    view2131297388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleRechargeList = Utils.findRequiredViewAsType(source, R.id.recycle_account_recharge_list, "field 'recycleRechargeList'", RecyclerView.class);
    target.recycleBuyList = Utils.findRequiredViewAsType(source, R.id.recycle_account_buy_list, "field 'recycleBuyList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_account_more, "field 'textAccountMore' and method 'onViewClicked'");
    target.textAccountMore = Utils.castView(view, R.id.text_account_more, "field 'textAccountMore'", TextView.class);
    view2131297386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_now_recharge, "field 'btnNowRecharge' and method 'onViewClicked'");
    target.btnNowRecharge = Utils.castView(view, R.id.btn_now_recharge, "field 'btnNowRecharge'", Button.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPagerAccount = Utils.findRequiredViewAsType(source, R.id.viewpager_account, "field 'viewPagerAccount'", ViewPager.class);
    target.lLayoutGuide = Utils.findRequiredViewAsType(source, R.id.llayout_vp_guide_group, "field 'lLayoutGuide'", LinearLayout.class);
    target.imageAccountTypeBg = Utils.findRequiredViewAsType(source, R.id.image_account_top_type_bg, "field 'imageAccountTypeBg'", ImageView.class);
    target.llayoutRecharge = Utils.findRequiredViewAsType(source, R.id.llayout_account_recharge_list, "field 'llayoutRecharge'", LinearLayout.class);
    target.lLayoutRechargeEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_recharge_empty, "field 'lLayoutRechargeEmpty'", LinearLayout.class);
    target.llayoutBuy = Utils.findRequiredViewAsType(source, R.id.llayout_account_buy_list, "field 'llayoutBuy'", LinearLayout.class);
    target.llayoutBuyEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_buy_empty, "field 'llayoutBuyEmpty'", LinearLayout.class);
  }

  /**
   * CallSuper requires any overriding subclass to still call this so the fields and listeners are
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonAccountActivity target = this.target;
    // Guards against a second unbind: target is nulled on the next line, so a repeat call finds
    // null and throws rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the activity holding no references to views from the
    // released layout.
    target.imgvBack = null;
    target.llayoutBack = null;
    target.textAccountName = null;
    target.textIntroduce = null;
    target.textRemarkRecharge = null;
    target.textRemarkHadSpend = null;
    target.recycleRechargeList = null;
    target.recycleBuyList = null;
    target.textAccountMore = null;
    target.btnNowRecharge = null;
    target.viewPagerAccount = null;
    target.lLayoutGuide = null;
    target.imageAccountTypeBg = null;
    target.llayoutRecharge = null;
    target.lLayoutRechargeEmpty = null;
    target.llayoutBuy = null;
    target.llayoutBuyEmpty = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target, so a view that outlives the activity would otherwise keep it reachable.
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131297382.setOnClickListener(null);
    view2131297382 = null;
    view2131297389.setOnClickListener(null);
    view2131297389 = null;
    view2131297388.setOnClickListener(null);
    view2131297388 = null;
    view2131297386.setOnClickListener(null);
    view2131297386 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
