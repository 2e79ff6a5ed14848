/*
 * Binds the views of a MechanismFragment2 layout into the fragment's fields and later releases
 * them. The constructor looks up each view by id in the given source hierarchy and stores it on
 * the target. Seven of those views also get click listeners that all forward to the target's
 * single onClick. Those seven are kept in this object's own fields so unbind can detach their
 * listeners. The expected order is one constructor call followed by at most one unbind, since a
 * second unbind throws.
 */
package com.zalsalix.civapalmpass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class MechanismFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and later cleared; it is set to null by unbind, and that null
   * is how a repeated unbind is detected.
   */
  private MechanismFragment2 target;

  /**
   * Views that carry click listeners are kept here, in addition to the target's fields, so unbind
   * can remove each listener even though it clears the target's references first.
   */
  private View txtvShcloolDetailView;
  private View imgvStudentDetailView;
  private View txtvTearchDetailView;
  private View imgvTearchDetailView;
  private View rlayoutShoolView;
  private View userInfoShowTvView;
  private View courseInfoShowTvView;

  /**
   * Must run on the UI thread. Every lookup is a required one, so a layout missing any of these
   * ids, or holding a view of another type under one of them, makes construction fail with an
   * exception naming the affected field.
   */
  @UiThread
  public MechanismFragment2_ViewBinding(final MechanismFragment2 target, View source) {
    this.target = target;

    target.cicleStatusStudent =
        Utils.findRequiredViewAsType(source, R.id.cicleStatus_student, "field 'cicleStatusStudent'", CircleStatusRootView.class);
    target.txtvTips = Utils.findRequiredViewAsType(source, R.id.txtv_tips, "field 'txtvTips'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", RelativeLayout.class);
    // Views that are both a field and a click source are fetched untyped first, so the same View
    // can be cast into the field and also be given the listener; the description names both uses
    // so a failure message points at either.
    View view = Utils.findRequiredView(source, R.id.txtv_shclool_detail, "field 'txtvShcloolDetail' and method 'onClick'");
    target.txtvShcloolDetail = Utils.castView(view, R.id.txtv_shclool_detail, "field 'txtvShcloolDetail'", TextView.class);
    txtvShcloolDetailView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a fast double tap opens a screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards the clicked view unchanged, so the target's
        // onClick has to tell the sources apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_studentDetail, "field 'imgvStudentDetail' and method 'onClick'");
    target.imgvStudentDetail = Utils.castView(view, R.id.imgv_studentDetail, "field 'imgvStudentDetail'", ImageView.class);
    imgvStudentDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cicleStatusSchool =
        Utils.findRequiredViewAsType(source, R.id.cicleStatus_school, "field 'cicleStatusSchool'", CircleStatusRootView.class);
    view = Utils.findRequiredView(source, R.id.txtv_tearch_detail, "field 'txtvTearchDetail' and method 'onClick'");
    target.txtvTearchDetail = Utils.castView(view, R.id.txtv_tearch_detail, "field 'txtvTearchDetail'", TextView.class);
    txtvTearchDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_tearchDetail, "field 'imgvTearchDetail' and method 'onClick'");
    target.imgvTearchDetail = Utils.castView(view, R.id.imgv_tearchDetail, "field 'imgvTearchDetail'", ImageView.class);
    imgvTearchDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cicleStatusLeft =
        Utils.findRequiredViewAsType(source, R.id.cicleStatus_left, "field 'cicleStatusLeft'", CircleStatusRootView.class);
    target.rlayoutDataLeft = Utils.findRequiredViewAsType(source, R.id.rlayout_data_left, "field 'rlayoutDataLeft'", RelativeLayout.class);
    target.cicleStatusRight =
        Utils.findRequiredViewAsType(source, R.id.cicleStatus_right, "field 'cicleStatusRight'", CircleStatusRootView.class);
    // The view under id rlayout_shool is cast to LinearLayout, so the layout must declare it as a
    // LinearLayout (or a subclass) or the cast fails.
    view = Utils.findRequiredView(source, R.id.rlayout_shool, "field 'mRlayoutShool' and method 'onClick'");
    target.mRlayoutShool = Utils.castView(view, R.id.rlayout_shool, "field 'mRlayoutShool'", LinearLayout.class);
    rlayoutShoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtvOrgName = Utils.findRequiredViewAsType(source, R.id.txtv_orgName, "field 'mTxtvOrgName'", TextView.class);
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
    target.mTxtvStudentActivRanking =
        Utils.findRequiredViewAsType(source, R.id.txtv_studentActivRanking, "field 'mTxtvStudentActivRanking'", TextView.class);
    target.mTxtvStudentPayRanking =
        Utils.findRequiredViewAsType(source, R.id.txtv_studentPayRanking, "field 'mTxtvStudentPayRanking'", TextView.class);
    target.userInfoShowIv = Utils.findRequiredViewAsType(source, R.id.user_info_show_iv, "field 'userInfoShowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_info_show_tv, "field 'userInfoShowTv' and method 'onClick'");
    target.userInfoShowTv = Utils.castView(view, R.id.user_info_show_tv, "field 'userInfoShowTv'", TextView.class);
    userInfoShowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.courseInfoShowIv = Utils.findRequiredViewAsType(source, R.id.course_info_show_iv, "field 'courseInfoShowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.course_info_show_tv, "field 'courseInfoShowTv' and method 'onClick'");
    target.courseInfoShowTv = Utils.castView(view, R.id.course_info_show_tv, "field 'courseInfoShowTv'", TextView.class);
    courseInfoShowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
    target.recycleSchoolCourse =
        Utils.findRequiredViewAsType(source, R.id.recycle_school_course, "field 'recycleSchoolCourse'", RecyclerView.class);
    target.rLyaoutMySchool = Utils.findRequiredViewAsType(source, R.id.rlayout_my_school, "field 'rLyaoutMySchool'", RelativeLayout.class);
    target.lLayoutIsNotFriends =
        Utils.findRequiredViewAsType(source, R.id.llayout_is_not_friends, "field 'lLayoutIsNotFriends'", LinearLayout.class);
    // Field and id names differ here: textPhoneServie receives the view with id
    // text_no_cooperation_phone.
    target.textPhoneServie = Utils.findRequiredViewAsType(source, R.id.text_no_cooperation_phone, "field 'textPhoneServie'", TextView.class);
    target.rLayoutRank = Utils.findRequiredViewAsType(source, R.id.rlayout_rank, "field 'rLayoutRank'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  /**
   * May be extended but must be called through to, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the fragment's fields are
    // touched, so a second call sees null and throws instead of repeating the work.
    MechanismFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's hold on a view hierarchy that is being torn
    // down, so the fragment cannot keep a destroyed layout in memory.
    target.cicleStatusStudent = null;
    target.txtvTips = null;
    target.tips = null;
    target.txtvShcloolDetail = null;
    target.imgvStudentDetail = null;
    target.cicleStatusSchool = null;
    target.txtvTearchDetail = null;
    target.imgvTearchDetail = null;
    target.cicleStatusLeft = null;
    target.rlayoutDataLeft = null;
    target.cicleStatusRight = null;
    target.mRlayoutShool = null;
    target.mTxtvOrgName = null;
    target.mImgLogo = null;
    target.mTxtvStudentActivRanking = null;
    target.mTxtvStudentPayRanking = null;
    target.userInfoShowIv = null;
    target.userInfoShowTv = null;
    target.courseInfoShowIv = null;
    target.courseInfoShowTv = null;
    target.llShowMore = null;
    target.recycleSchoolCourse = null;
    target.rLyaoutMySchool = null;
    target.lLayoutIsNotFriends = null;
    target.textPhoneServie = null;
    target.rLayoutRank = null;
    target.mTvTitle = null;

    // Each listener captures the target, so removing it breaks the reference from the views back
    // to the fragment; the saved view reference is then dropped too.
    txtvShcloolDetailView.setOnClickListener(null);
    txtvShcloolDetailView = null;
    imgvStudentDetailView.setOnClickListener(null);
    imgvStudentDetailView = null;
    txtvTearchDetailView.setOnClickListener(null);
    txtvTearchDetailView = null;
    imgvTearchDetailView.setOnClickListener(null);
    imgvTearchDetailView = null;
    rlayoutShoolView.setOnClickListener(null);
    rlayoutShoolView = null;
    userInfoShowTvView.setOnClickListener(null);
    userInfoShowTvView = null;
    courseInfoShowTvView.setOnClickListener(null);
    courseInfoShowTvView = null;
  }
}
