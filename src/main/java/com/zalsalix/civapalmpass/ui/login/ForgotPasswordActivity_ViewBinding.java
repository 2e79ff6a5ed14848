/*
 * Binds the password reset screen. It assigns four edit texts and four tappable views to the
 * activity and routes every tap to the activity's single onClick, which must tell them apart by
 * view. The one-argument constructor searches the whole window, so it must run after
 * setContentView. The four tappable views are also kept here so unbind can remove their listeners
 * after the activity's fields are nulled.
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

/**
 * Binds the password reset screen's views and sends its taps to onClick.
 */
public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * These four View fields exist only so unbind can detach the click listeners.
   */
  private View imageBackView;

  private View textPhoneServieView;

  private View verificationTvView;

  private View confirmBtnView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The edit texts only receive fields. Input is read by the activity, with no listener attached
    // here.
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.verificationEt = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'verificationEt'", EditText.class);
    target.setNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.set_new_password_et, "field 'setNewPasswordEt'", EditText.class);
    target.confirmNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_new_password_et, "field 'confirmNewPasswordEt'", EditText.class);
    // Each tappable view is found once as a View, cast into its field, kept, and then given a
    // listener, so the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.imgv_forget_back_id, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imgv_forget_back_id, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debounced listener ignores a tap that comes before the main thread's next posted task,
    // across all bound views. A double tap on confirm therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the captured constructor parameter, not the field. The listener would keep
        // reaching the activity after unbind unless it is removed below.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtv_forget_phone_servie, "field 'textPhoneServie' and method 'onClick'");
    target.textPhoneServie = Utils.castView(view, R.id.txtv_forget_phone_servie, "field 'textPhoneServie'", TextView.class);
    textPhoneServieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_tv, "field 'verificationTv' and method 'onClick'");
    target.verificationTv = Utils.castView(view, R.id.verification_tv, "field 'verificationTv'", TextView.class);
    verificationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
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
    ForgotPasswordActivity target = this.target;
    // The field is nulled on the first call, so a second unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.verificationEt = null;
    target.setNewPasswordEt = null;
    target.confirmNewPasswordEt = null;
    target.imageBack = null;
    target.textPhoneServie = null;
    target.verificationTv = null;
    target.confirmBtn = null;

    // After all eight activity fields are cleared, the four listeners are removed and the stored
    // views dropped.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    textPhoneServieView.setOnClickListener(null);
    textPhoneServieView = null;
    verificationTvView.setOnClickListener(null);
    verificationTvView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
