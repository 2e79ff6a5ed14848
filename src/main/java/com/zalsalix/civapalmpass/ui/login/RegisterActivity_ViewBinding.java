/*
 * Connects RegisterActivity's views to its fields and sends taps on the back image, the
 * send-check-code text, the next button and the register-info text to its onViewClicked. The
 * constructor finds each id under the source view, casts it and stores it on the activity. It also
 * keeps the four clickable views here so unbind can detach their listeners. unbind may run only
 * once, and afterwards every bound field on the activity is null.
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
 * Binds the first registration step's views and sends its taps to onViewClicked.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Clickable views are kept here instead of being read back from the activity, because unbind
   * nulls the activity's fields before it detaches the listeners.
   */
  private View imageBackView;

  private View textSendCheckCodeView;

  private View loginNextView;

  private View textRegisterInfoView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so an id anywhere in the window is found; the
    // activity's content view must already be set, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException with this description when the
    // id is absent, and castView throws if the view is not an ImageView, so a layout change fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.imgv_forget_back_id, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_forget_back_id, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // All four handlers call the same onViewClicked with the tapped view, so the activity tells
    // them apart by its id; the debouncing listener drops a tap that comes before the main thread
    // has handled the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Input fields get no listener; the activity only reads them, and unbind just nulls them.
    target.editUserPhone = Utils.findRequiredViewAsType(source, R.id.edit_user_phone, "field 'editUserPhone'", EditText.class);
    target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtv_send_check_code, "field 'textSendCheckCode' and method 'onViewClicked'");
    target.textSendCheckCode = Utils.castView(view, R.id.txtv_send_check_code, "field 'textSendCheckCode'", TextView.class);
    textSendCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editReferee = Utils.findRequiredViewAsType(source, R.id.edit_referee_phone, "field 'editReferee'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_register_next, "field 'loginNext' and method 'onViewClicked'");
    target.loginNext = Utils.castView(view, R.id.login_register_next, "field 'loginNext'", Button.class);
    loginNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_register_info, "field 'textRegisterInfo' and method 'onViewClicked'");
    target.textRegisterInfo = Utils.castView(view, R.id.text_register_info, "field 'textRegisterInfo'", TextView.class);
    textRegisterInfoView = view;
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
    RegisterActivity target = this.target;
    // Throws on a repeated unbind instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.editUserPhone = null;
    target.editCheckCode = null;
    target.textSendCheckCode = null;
    target.editReferee = null;
    target.loginNext = null;
    target.textRegisterInfo = null;

    // Clearing the listeners drops the anonymous callbacks that hold the activity, so these views
    // stop keeping it reachable.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    textSendCheckCodeView.setOnClickListener(null);
    textSendCheckCodeView = null;
    loginNextView.setOnClickListener(null);
    loginNextView = null;
    textRegisterInfoView.setOnClickListener(null);
    textRegisterInfoView = null;
  }
}
