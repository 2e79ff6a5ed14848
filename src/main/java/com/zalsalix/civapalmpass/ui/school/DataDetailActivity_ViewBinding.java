/*
 * Attaches DataDetailActivity's annotated fields to views found by id and routes clicks on the
 * back image to its onClick; unbind reverses both. Every lookup is required, so a missing id or a
 * wrong view class throws during construction with the quoted field name. Only the back image gets
 * a listener. It is kept in view2131296798 so unbind can remove it after the activity fields are
 * cleared, and a second unbind throws.
 */
package com.zalsalix.civapalmpass.ui.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.CircleStatusRootView;

public class DataDetailActivity_ViewBinding implements Unbinder {
  private DataDetailActivity target;

  private View view2131296798;

  @UiThread
  public DataDetailActivity_ViewBinding(DataDetailActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataDetailActivity_ViewBinding(final DataDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtvTitleBig = Utils.findRequiredViewAsType(source, R.id.txtv_title_big, "field 'mTxtvTitleBig'", TextView.class);
    target.mTxtvTitleSmall = Utils.findRequiredViewAsType(source, R.id.txtv_title_small, "field 'mTxtvTitleSmall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener ignores a click that comes right after one it handled, so a quick
    // double tap on back reaches onClick, and through it finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCicleStatusStudent = Utils.findRequiredViewAsType(source, R.id.cicleStatus_student, "field 'mCicleStatusStudent'", CircleStatusRootView.class);
    target.mTxtvTips = Utils.findRequiredViewAsType(source, R.id.txtv_tips, "field 'mTxtvTips'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", RelativeLayout.class);
    target.mTxtvShcloolDetail = Utils.findRequiredViewAsType(source, R.id.txtv_shclool_detail, "field 'mTxtvShcloolDetail'", TextView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mActivityDataDetail = Utils.findRequiredViewAsType(source, R.id.activity_data_detail, "field 'mActivityDataDetail'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutId = Utils.findRequiredViewAsType(source, R.id.layout_id, "field 'mLayoutId'", LinearLayout.class);
    target.mTxtvStudentActivRanking = Utils.findRequiredViewAsType(source, R.id.txtv_studentActivRanking, "field 'mTxtvStudentActivRanking'", TextView.class);
    target.mTxtvStudentPayRanking = Utils.findRequiredViewAsType(source, R.id.txtv_studentPayRanking, "field 'mTxtvStudentPayRanking'", TextView.class);
    target.mRlayoutRank = Utils.findRequiredViewAsType(source, R.id.rlayout_rank, "field 'mRlayoutRank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataDetailActivity target = this.target;
    // A null target marks a completed unbind; a repeated call throws instead of writing to an
    // already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtvTitleBig = null;
    target.mTxtvTitleSmall = null;
    target.mImgBack = null;
    target.mCicleStatusStudent = null;
    target.mTxtvTips = null;
    target.mTips = null;
    target.mTxtvShcloolDetail = null;
    target.mTablayout = null;
    target.mActivityDataDetail = null;
    target.mViewPager = null;
    target.mLayoutId = null;
    target.mTxtvStudentActivRanking = null;
    target.mTxtvStudentPayRanking = null;
    target.mRlayoutRank = null;

    // Removes the listener, which captured target, so the back view no longer keeps the activity
    // reachable through it.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
