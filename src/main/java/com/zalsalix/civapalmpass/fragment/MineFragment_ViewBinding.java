/*
 * Wires the mine tab's header and its entry rows to the fragment. Seven views go into fragment
 * fields, and ten views get a debounced click listener that calls the same target.onClick, which
 * has to tell them apart by the clicked view. The binding keeps its own reference to each of the
 * ten clickable views. Four of those rows have no field on the fragment, so these references are
 * the only way unbind can reach them to remove their listeners. Binding must happen after
 * inflation, and unbind may run once.
 */
package com.zalsalix.civapalmpass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the mine tab's header and entry rows in the inflated view; every entry calls onClick.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The private View fields exist only so unbind can detach click listeners. The fragment's own
   * fields are nulled first, and four rows never had a fragment field at all.
   */
  private View cImageuserIconView;

  private View mIvScanView;

  private View rLayoutStudyCardView;

  private View rLayoutWalletView;

  private View rLayoutSchoolWalletView;

  private View userNameView;

  private View personalInfoFlView;

  private View rlayoutMyStudyView;

  private View rlayoutMyCardpacksView;

  private View rlayoutMySettingView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each tappable view follows the same steps: find it once as a plain View, cast it into the
    // fragment field, keep it here, then attach the listener. Finding it once lets the field and
    // the listener share the same view.
    view = Utils.findRequiredView(source, R.id.cimage_user_icon, "field 'cImageuserIcon' and method 'onClick'");
    target.cImageuserIcon = Utils.castView(view, R.id.cimage_user_icon, "field 'cImageuserIcon'", ImageView.class);
    cImageuserIconView = view;
    // The debouncing listener ignores a tap that comes before the main thread has run its next
    // posted task. That holds across all bound views, so a quick double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor's final parameter, not the field. The listener therefore
        // still reaches the fragment after unbind clears this.target, which is why unbind also
        // removes every listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_mine_scan, "field 'mIvScan' and method 'onClick'");
    target.mIvScan = Utils.castView(view, R.id.imgv_mine_scan, "field 'mIvScan'", ImageView.class);
    mIvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_my_studycard, "field 'rLayoutStudyCard' and method 'onClick'");
    target.rLayoutStudyCard = Utils.castView(view, R.id.rlayout_my_studycard, "field 'rLayoutStudyCard'", RelativeLayout.class);
    rLayoutStudyCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_my_wallet, "field 'rLayoutWallet' and method 'onClick'");
    target.rLayoutWallet = Utils.castView(view, R.id.rlayout_my_wallet, "field 'rLayoutWallet'", RelativeLayout.class);
    rLayoutWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_my_school_wallet, "field 'rLayoutSchoolWallet' and method 'onClick'");
    target.rLayoutSchoolWallet = Utils.castView(view, R.id.rlayout_my_school_wallet, "field 'rLayoutSchoolWallet'", RelativeLayout.class);
    rLayoutSchoolWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_user_name, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.text_user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mStatusView is taken as a plain View, with no cast and no click handling.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    // This row is found only for its click, and the fragment keeps no reference to it. The same
    // holds for the study, card pack and setting rows below.
    view = Utils.findRequiredView(source, R.id.personal_info_fl, "method 'onClick'");
    personalInfoFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_my_study, "method 'onClick'");
    rlayoutMyStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_my_cardpacks, "method 'onClick'");
    rlayoutMyCardpacksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_my_setting, "method 'onClick'");
    rlayoutMySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // The target is copied to a local and the field is nulled before anything else. A repeated
    // unbind therefore finds null here and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cImageuserIcon = null;
    target.mIvScan = null;
    target.rLayoutStudyCard = null;
    target.rLayoutWallet = null;
    target.rLayoutSchoolWallet = null;
    target.userName = null;
    target.mStatusView = null;

    // Listeners are removed from all ten stored views, in the same order they were attached. Each
    // view reference is then dropped.
    cImageuserIconView.setOnClickListener(null);
    cImageuserIconView = null;
    mIvScanView.setOnClickListener(null);
    mIvScanView = null;
    rLayoutStudyCardView.setOnClickListener(null);
    rLayoutStudyCardView = null;
    rLayoutWalletView.setOnClickListener(null);
    rLayoutWalletView = null;
    rLayoutSchoolWalletView.setOnClickListener(null);
    rLayoutSchoolWalletView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    personalInfoFlView.setOnClickListener(null);
    personalInfoFlView = null;
    rlayoutMyStudyView.setOnClickListener(null);
    rlayoutMyStudyView = null;
    rlayoutMyCardpacksView.setOnClickListener(null);
    rlayoutMyCardpacksView = null;
    rlayoutMySettingView.setOnClickListener(null);
    rlayoutMySettingView = null;
  }
}
