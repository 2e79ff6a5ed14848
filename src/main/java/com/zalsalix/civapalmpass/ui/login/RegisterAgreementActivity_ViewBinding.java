/*
 * Attaches the views of a RegisterAgreementActivity's layout to its fields and routes clicks on
 * the back image to the activity's onViewClicked. A constructor looks up each view by id under a
 * root view, casts it to the field's type and stores it in the activity. unbind later clears those
 * fields and removes the click listener, and each binding can be unbound only once.
 */
package com.zalsalix.civapalmpass.ui.login;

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
import com.zalsalix.civapalmpass.view.X5WebView;

public class RegisterAgreementActivity_ViewBinding implements Unbinder {
  private RegisterAgreementActivity target;

  private View imageBackClickView;

  @UiThread
  public RegisterAgreementActivity_ViewBinding(RegisterAgreementActivity target) {
    // The decor view is the window's root, so this form only works after the activity's content
    // view is set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAgreementActivity_ViewBinding(final RegisterAgreementActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing under source, ButterKnife's required lookup throws, and the quoted
    // field and method text goes into the error message.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    // The same view object is kept here so unbind can remove the listener it gets next.
    imageBackClickView = view;
    // The debouncing listener lets one click through and ignores taps that arrive before its reset
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5WebView.class);
    target.rlayout_loading = Utils.findRequiredViewAsType(source, R.id.rlayout_loading, "field 'rlayout_loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAgreementActivity target = this.target;
    // A null target means this binding was already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.webView = null;
    target.rlayout_loading = null;

    imageBackClickView.setOnClickListener(null);
    imageBackClickView = null;
  }
}
