/*
 * Attaches the views of a RegisterInfoActivity's registration form to its fields and sends clicks
 * on the form's tappable views to the activity's single onClick method. Both constructors lead to
 * the two-argument one, which finds each view by id under a root view, casts it, assigns it to the
 * activity and, for clickable views, installs a debouncing listener and records the view in a
 * private field. unbind reverses this: it nulls the activity's fields, then clears each recorded
 * listener, and it can run only once.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.CircleImageView;

public class RegisterInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null to mark the binding as cleared.
   */
  private RegisterInfoActivity target;

  /**
   * This field and the fifteen after it each hold a view that got a listener in the constructor;
   * they exist only so unbind can detach those listeners after the activity's fields are gone.
   */
  private View imgBackClickView;

  private View userIconClickView;

  private View arrowIconClickView;

  private View jobClickView;

  private View arrowJobClickView;

  private View areaClickView;

  private View arrowAreaClickView;

  private View gradeClickView;

  private View arrowGradeClickView;

  private View subjectClickView;

  private View arrowSubjectClickView;

  private View classTypeClickView;

  private View arrowClassTypeClickView;

  private View studentNumClickView;

  private View arrowStudentNumClickView;

  private View registerClickView;

  @UiThread
  public RegisterInfoActivity_ViewBinding(RegisterInfoActivity target) {
    // The decor view is the window's root, so this form is only valid once the activity's layout
    // is set; before that each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterInfoActivity_ViewBinding(final RegisterInfoActivity target, View source) {
    // The target is stored before any lookup, but if a lookup throws, the constructor fails part
    // way and leaves earlier fields already assigned on the activity.
    this.target = target;

    View view;
    // Clickable views are found once as plain Views so the same object can be cast for the field,
    // kept for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // Every listener in this class calls the same onClick, so the activity must tell the sources
    // apart by the clicked view, for example by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title is assigned but not clickable, so unbind needs only to null its field.
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    // The user icon and the arrow beside it both call onClick, giving two tap targets for one row.
    view = Utils.findRequiredView(source, R.id.circleimgv_register_info_user_icon, "field 'cimageUserIcon' and method 'onClick'");
    target.cimageUserIcon = Utils.castView(view, R.id.circleimgv_register_info_user_icon, "field 'cimageUserIcon'", CircleImageView.class);
    userIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Casting fails with an exception naming the field if this id's view in the layout is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.imgv_register_info_right, "field 'imageArrowIcon' and method 'onClick'");
    target.imageArrowIcon = Utils.castView(view, R.id.imgv_register_info_right, "field 'imageArrowIcon'", ImageView.class);
    arrowIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The name and school fields are plain inputs with no listener, so no click view is kept for
    // them.
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_register_info_name, "field 'editUserName'", EditText.class);
    target.editSchoolName = Utils.findRequiredViewAsType(source, R.id.edit_register_info_name_school, "field 'editSchoolName'", EditText.class);
    // From here on, each form row has a text view and an arrow image, and both send clicks to
    // onClick.
    view = Utils.findRequiredView(source, R.id.txtv_register_info_person_job, "field 'textPersonJob' and method 'onClick'");
    target.textPersonJob = Utils.castView(view, R.id.txtv_register_info_person_job, "field 'textPersonJob'", TextView.class);
    jobClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_register_right_person_job, "field 'imageArrowJob' and method 'onClick'");
    target.imageArrowJob = Utils.castView(view, R.id.imgv_register_right_person_job, "field 'imageArrowJob'", ImageView.class);
    arrowJobClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The area text uses an id with "right" in it while its arrow uses imgv_register_right_area,
    // so these two ids differ only by their txtv/imgv prefix.
    view = Utils.findRequiredView(source, R.id.txtv_register_right_area, "field 'textArea' and method 'onClick'");
    target.textArea = Utils.castView(view, R.id.txtv_register_right_area, "field 'textArea'", TextView.class);
    areaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_register_right_area, "field 'imageArrowArea' and method 'onClick'");
    target.imageArrowArea = Utils.castView(view, R.id.imgv_register_right_area, "field 'imageArrowArea'", ImageView.class);
    arrowAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The grade, subject, class-type and student-count rows repeat this same text-plus-arrow
    // binding.
    view = Utils.findRequiredView(source, R.id.txtv_register_select_grade, "field 'textGrade' and method 'onClick'");
    target.textGrade = Utils.castView(view, R.id.txtv_register_select_grade, "field 'textGrade'", TextView.class);
    gradeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_register_right_grade, "field 'imageArrowGrade' and method 'onClick'");
    target.imageArrowGrade = Utils.castView(view, R.id.imgv_register_right_grade, "field 'imageArrowGrade'", ImageView.class);
    arrowGradeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtv_register_select_subject, "field 'textSubject' and method 'onClick'");
    target.textSubject = Utils.castView(view, R.id.txtv_register_select_subject, "field 'textSubject'", TextView.class);
    subjectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_register_right_subject, "field 'imageArrowSubject' and method 'onClick'");
    target.imageArrowSubject = Utils.castView(view, R.id.imgv_register_right_subject, "field 'imageArrowSubject'", ImageView.class);
    arrowSubjectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtv_register_select_class_type, "field 'textClassType' and method 'onClick'");
    target.textClassType = Utils.castView(view, R.id.txtv_register_select_class_type, "field 'textClassType'", TextView.class);
    classTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_register_right_class_type, "field 'imageArrowClassType' and method 'onClick'");
    target.imageArrowClassType = Utils.castView(view, R.id.imgv_register_right_class_type, "field 'imageArrowClassType'", ImageView.class);
    arrowClassTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtv_register_select_student_num, "field 'textStudentNum' and method 'onClick'");
    target.textStudentNum = Utils.castView(view, R.id.txtv_register_select_student_num, "field 'textStudentNum'", TextView.class);
    studentNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_register_right_student_num, "field 'imageArrowStudentNum' and method 'onClick'");
    target.imageArrowStudentNum = Utils.castView(view, R.id.imgv_register_right_student_num, "field 'imageArrowStudentNum'", ImageView.class);
    arrowStudentNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The register button is the last clickable view bound; its field is cast to Button, so a
    // layout view of another type throws here.
    view = Utils.findRequiredView(source, R.id.btn_register_go, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register_go, "field 'btnRegister'", Button.class);
    registerClickView = view;
    // The debouncing listener ignores taps that come before its reset, which keeps a fast double
    // tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because this.target is cleared before the activity's fields are nulled
    // through it.
    RegisterInfoActivity target = this.target;
    // Calling unbind a second time throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled here, the title and the two edit texts
    // included, so the activity holds no views after unbinding.
    target.imgBack = null;
    target.txtvTitle = null;
    target.cimageUserIcon = null;
    target.imageArrowIcon = null;
    target.editUserName = null;
    target.editSchoolName = null;
    target.textPersonJob = null;
    target.imageArrowJob = null;
    target.textArea = null;
    target.imageArrowArea = null;
    target.textGrade = null;
    target.imageArrowGrade = null;
    target.textSubject = null;
    target.imageArrowSubject = null;
    target.textClassType = null;
    target.imageArrowClassType = null;
    target.textStudentNum = null;
    target.imageArrowStudentNum = null;
    target.btnRegister = null;

    // Detaching each listener drops the anonymous listener's link to the activity. Each stored
    // view field is then nulled so this binding no longer holds the views either.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    userIconClickView.setOnClickListener(null);
    userIconClickView = null;
    arrowIconClickView.setOnClickListener(null);
    arrowIconClickView = null;
    jobClickView.setOnClickListener(null);
    jobClickView = null;
    arrowJobClickView.setOnClickListener(null);
    arrowJobClickView = null;
    areaClickView.setOnClickListener(null);
    areaClickView = null;
    arrowAreaClickView.setOnClickListener(null);
    arrowAreaClickView = null;
    gradeClickView.setOnClickListener(null);
    gradeClickView = null;
    arrowGradeClickView.setOnClickListener(null);
    arrowGradeClickView = null;
    subjectClickView.setOnClickListener(null);
    subjectClickView = null;
    arrowSubjectClickView.setOnClickListener(null);
    arrowSubjectClickView = null;
    classTypeClickView.setOnClickListener(null);
    classTypeClickView = null;
    arrowClassTypeClickView.setOnClickListener(null);
    arrowClassTypeClickView = null;
    studentNumClickView.setOnClickListener(null);
    studentNumClickView = null;
    arrowStudentNumClickView.setOnClickListener(null);
    arrowStudentNumClickView = null;
    // The register button's listener is detached last, which matches the order the views were
    // bound.
    registerClickView.setOnClickListener(null);
    registerClickView = null;
  }
}
