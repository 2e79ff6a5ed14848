/*
 * Binds the ticket check sheet's session list and its two buttons from the inflated view. Confirm
 * and cancel both call onViewClicked, which must tell them apart by the view it receives. Both
 * button views are kept here so unbind can detach their listeners after clearing the sheet's
 * fields. Binding happens after inflation, and unbind may run once.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the ticket check sheet's session list and buttons; cancel and confirm call onViewClicked.
 */
public class CheckCourseBottomFragment_ViewBinding implements Unbinder {
  private CheckCourseBottomFragment target;

  private View btnConfirmView;

  private View btnCancelView;

  @UiThread
  public CheckCourseBottomFragment_ViewBinding(final CheckCourseBottomFragment target, View source) {
    this.target = target;

    View view;
    // The session list only gets a field, with no listener.
    target.courseRv = Utils.findRequiredViewAsType(source, R.id.course_rv, "field 'courseRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debounced listener drops a second tap that comes before the main thread's next posted
    // task, so confirm cannot fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCourseBottomFragment target = this.target;
    // The target is nulled on the first call, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseRv = null;
    target.btnConfirm = null;
    target.btnCancel = null;

    // Both listeners are removed after the sheet's fields are cleared, and then the stored views
    // are dropped.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
