/*
 * Wires SchoolInfoActivity's view fields to the views in its layout and later clears them. The
 * one-argument constructor uses the activity window's decor view as the search root and hands off
 * to the two-argument constructor, which looks up each id and casts it to the field's type. unbind
 * then releases those references and can succeed only once per binding object.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchoolInfoActivity_ViewBinding implements Unbinder {
  private SchoolInfoActivity target;

  @UiThread
  public SchoolInfoActivity_ViewBinding(SchoolInfoActivity target) {
    // The activity's layout must already be set before this runs, because every lookup in the
    // other constructor is required and fails if its id is absent under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolInfoActivity_ViewBinding(SchoolInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name only labels that error.
    target.trademark = Utils.findRequiredViewAsType(source, R.id.trademark, "field 'trademark'", CircleImageView.class);
    target.schoolNameTv = Utils.findRequiredViewAsType(source, R.id.school_name_tv, "field 'schoolNameTv'", TextView.class);
    target.schoolMasterNameTv = Utils.findRequiredViewAsType(source, R.id.school_master_name_tv, "field 'schoolMasterNameTv'", TextView.class);
    target.bankCardNumTv = Utils.findRequiredViewAsType(source, R.id.bank_card_num_tv, "field 'bankCardNumTv'", TextView.class);
    target.accountBalanceTv = Utils.findRequiredViewAsType(source, R.id.account_balance_tv, "field 'accountBalanceTv'", TextView.class);
    target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'phoneNumTv'", TextView.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.mail_tv, "field 'mailTv'", TextView.class);
    target.schoolAddressTv = Utils.findRequiredViewAsType(source, R.id.school_address_tv, "field 'schoolAddressTv'", TextView.class);
    target.mTxtvStudentActivRanking = Utils.findRequiredViewAsType(source, R.id.txtv_studentActivRanking, "field 'mTxtvStudentActivRanking'", TextView.class);
    target.rLayoutRank = Utils.findRequiredViewAsType(source, R.id.rlayout_rank, "field 'rLayoutRank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy lets the method clear the field first, so a second call sees null and
    // throws IllegalStateException instead of running again.
    SchoolInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on the views once the binding is released.
    target.trademark = null;
    target.schoolNameTv = null;
    target.schoolMasterNameTv = null;
    target.bankCardNumTv = null;
    target.accountBalanceTv = null;
    target.phoneNumTv = null;
    target.mailTv = null;
    target.schoolAddressTv = null;
    target.mTxtvStudentActivRanking = null;
    target.rLayoutRank = null;
  }
}
