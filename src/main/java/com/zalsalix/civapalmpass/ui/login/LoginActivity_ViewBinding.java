/*
 * Binds the login screen. It assigns two edit texts, three tappable views and a layout to the
 * activity, and routes the forgot, login and register taps to its single onClick, which must tell
 * them apart by view. The one-argument constructor searches from the window's decor view, so it
 * must run after setContentView. The tappable views are kept here so unbind can detach their
 * listeners.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the login screen's fields and sends the forgot, login and register taps to onClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These three View fields exist only so unbind can reach the views and remove their listeners.
   */
  private View forgotTvView;

  private View loginBtnView;

  private View loginRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The account and password fields get no listener. Their text is read by the activity itself.
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgot_tv, "field 'forgotTv' and method 'onClick'");
    target.forgotTv = Utils.castView(view, R.id.forgot_tv, "field 'forgotTv'", TextView.class);
    forgotTvView = view;
    // The debounced listener ignores a tap that comes before the main thread's next posted task,
    // so a double tap on the login button calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The captured constructor parameter keeps the activity reachable from this listener even
        // after unbind nulls the field, so the listeners are removed in unbind.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id tv_text must be a LinearLayout or a subclass of it, or the cast throws at
    // bind time.
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.passwordEt = null;
    target.forgotTv = null;
    target.loginBtn = null;
    target.loginRegister = null;
    target.mTvText = null;

    // The three listeners are removed only after every activity field is cleared, and then the
    // stored views are dropped.
    forgotTvView.setOnClickListener(null);
    forgotTvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
  }
}
