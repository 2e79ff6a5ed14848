/*
 * Binds the views of a school detail screen to fields of the target activity, then releases them.
 * The constructor looks up each id under a root view and stores the cast view in the matching
 * field. unbind is meant to run once: it nulls every bound field, and a second call fails.
 */
package com.zalsalix.civapalmpass.ui.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchoolDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null marks the bindings as already
   * released.
   */
  private SchoolDetailActivity target;

  @UiThread
  public SchoolDetailActivity_ViewBinding(SchoolDetailActivity target) {
    // Uses the window's decor view as the root so ids anywhere in the activity's content are
    // found, which needs the content view to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolDetailActivity_ViewBinding(SchoolDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent under source or the
    // view is not of the given class, so a layout that drops or retypes a view fails here rather
    // than later.
    target.mImgvLogo = Utils.findRequiredViewAsType(source, R.id.imgv_logo, "field 'mImgvLogo'", CircleImageView.class);
    target.mTxtvOrgName = Utils.findRequiredViewAsType(source, R.id.txtv_orgName, "field 'mTxtvOrgName'", TextView.class);
    target.mTxtvUsername = Utils.findRequiredViewAsType(source, R.id.txtv_username, "field 'mTxtvUsername'", TextView.class);
    target.mTxtvCardNum = Utils.findRequiredViewAsType(source, R.id.txtv_cardNum, "field 'mTxtvCardNum'", TextView.class);
    target.mTxtvAccountBalance = Utils.findRequiredViewAsType(source, R.id.txtv_accountBalance, "field 'mTxtvAccountBalance'", TextView.class);
    target.mTxtvPhoneNum = Utils.findRequiredViewAsType(source, R.id.txtv_phoneNum, "field 'mTxtvPhoneNum'", TextView.class);
    target.mTxtvEmail = Utils.findRequiredViewAsType(source, R.id.txtv_email, "field 'mTxtvEmail'", TextView.class);
    target.mTxtvAddress = Utils.findRequiredViewAsType(source, R.id.txtv_address, "field 'mTxtvAddress'", TextView.class);
    target.mActivitySchoolDetail = Utils.findRequiredViewAsType(source, R.id.activity_school_detail, "field 'mActivitySchoolDetail'", LinearLayout.class);
    target.mLayoutId = Utils.findRequiredViewAsType(source, R.id.layout_id, "field 'mLayoutId'", LinearLayout.class);
    target.mTxtvStudentActivRanking = Utils.findRequiredViewAsType(source, R.id.txtv_studentActivRanking, "field 'mTxtvStudentActivRanking'", TextView.class);
    target.mTxtvStudentPayRanking = Utils.findRequiredViewAsType(source, R.id.txtv_studentPayRanking, "field 'mTxtvStudentPayRanking'", TextView.class);
    target.mRlayoutRank = Utils.findRequiredViewAsType(source, R.id.rlayout_rank, "field 'mRlayoutRank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolDetailActivity target = this.target;
    // Reading and nulling target before the fields are touched makes a repeated unbind throw
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views so the old view tree is no
    // longer held.
    target.mImgvLogo = null;
    target.mTxtvOrgName = null;
    target.mTxtvUsername = null;
    target.mTxtvCardNum = null;
    target.mTxtvAccountBalance = null;
    target.mTxtvPhoneNum = null;
    target.mTxtvEmail = null;
    target.mTxtvAddress = null;
    target.mActivitySchoolDetail = null;
    target.mLayoutId = null;
    target.mTxtvStudentActivRanking = null;
    target.mTxtvStudentPayRanking = null;
    target.mRlayoutRank = null;
  }
}
