/*
 * Butter Knife-style view binding for the wallet recharge screen. The constructor looks up each
 * required view under the source view and writes it into the activity's package-visible fields. It
 * routes clicks on the back image and the submit text, through debouncing listeners, to the
 * activity's single onViewClicked handler, which then tells the two apart by the view it is given.
 * unbind reverses this: it nulls every field and detaches both listeners. It may run once per
 * binding.
 */
package com.zalsalix.civapalmpass.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class RechargeWalletActivity_ViewBinding implements Unbinder {
  private RechargeWalletActivity target;

  /**
   * Kept here, not read back from the activity, because unbind nulls the activity's field before
   * it detaches this view's listener.
   */
  private View mImgBackView;

  private View mTxtvSubmitView;

  @UiThread
  public RechargeWalletActivity_ViewBinding(RechargeWalletActivity target) {
    // Binding against the window's decor view means every id is searched across the whole activity
    // layout, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeWalletActivity_ViewBinding(final RechargeWalletActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception Butter Knife throws when the id is not in
    // the layout, so a missing view fails binding at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    mImgBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // which keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views have no listener, so they are found and cast in one call, which throws if the
    // view is not a TextView.
    target.mTextTopTitle = Utils.findRequiredViewAsType(source, R.id.text_topTitle, "field 'mTextTopTitle'", TextView.class);
    target.mTxtvTel = Utils.findRequiredViewAsType(source, R.id.txtv_tel, "field 'mTxtvTel'", TextView.class);
    target.mTxtvPhoneNum = Utils.findRequiredViewAsType(source, R.id.txtv_phoneNum, "field 'mTxtvPhoneNum'", TextView.class);
    target.txtv_description = Utils.findRequiredViewAsType(source, R.id.txtv_description, "field 'txtv_description'", TextView.class);
    target.mRecycleRechargeWallet = Utils.findRequiredViewAsType(source, R.id.recycle_recharge_wallet, "field 'mRecycleRechargeWallet'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ContentLoadingProgressBar.class);
    target.llayout_content = Utils.findRequiredViewAsType(source, R.id.llayout_content, "field 'llayout_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtv_submit, "field 'mTxtvSubmit' and method 'onViewClicked'");
    target.mTxtvSubmit = Utils.castView(view, R.id.txtv_submit, "field 'mTxtvSubmit'", TextView.class);
    mTxtvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lLayoutAccountPerson = Utils.findRequiredViewAsType(source, R.id.llayout_recharge_account_person, "field 'lLayoutAccountPerson'", LinearLayout.class);
    target.lLayoutAccountSchool = Utils.findRequiredViewAsType(source, R.id.llayout_recharge_account_school, "field 'lLayoutAccountSchool'", LinearLayout.class);
    target.textSchoolName = Utils.findRequiredViewAsType(source, R.id.txtv_shcool_name, "field 'textSchoolName'", TextView.class);
    target.textSchoolAccountName = Utils.findRequiredViewAsType(source, R.id.txtv_shcool_account_name, "field 'textSchoolAccountName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeWalletActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mTextTopTitle = null;
    target.mTxtvTel = null;
    target.mTxtvPhoneNum = null;
    target.txtv_description = null;
    target.mRecycleRechargeWallet = null;
    target.loading = null;
    target.llayout_content = null;
    target.mTxtvSubmit = null;
    target.lLayoutAccountPerson = null;
    target.lLayoutAccountSchool = null;
    target.textSchoolName = null;
    target.textSchoolAccountName = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    mImgBackView.setOnClickListener(null);
    mImgBackView = null;
    mTxtvSubmitView.setOnClickListener(null);
    mTxtvSubmitView = null;
  }
}
