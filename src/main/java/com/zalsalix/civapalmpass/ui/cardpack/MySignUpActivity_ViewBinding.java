/*
 * Connects MySignUpActivity's annotated fields and its back-button click to views found under a
 * source view, and unbind undoes this. The one-argument constructor uses the window's decor view
 * as that source. Every lookup is required, so a missing view, or one of the wrong type, stops
 * binding with an exception. view2131296798 keeps the back button so that unbind can remove its
 * listener.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class MySignUpActivity_ViewBinding implements Unbinder {
  private MySignUpActivity target;

  private View view2131296798;

  @UiThread
  public MySignUpActivity_ViewBinding(MySignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySignUpActivity_ViewBinding(final MySignUpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    target.rlayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlayout_title, "field 'rlayoutTitle'", RelativeLayout.class);
    target.signUpRv = Utils.findRequiredViewAsType(source, R.id.sign_up_rv, "field 'signUpRv'", RecyclerView.class);
    target.refreshLayoutMySignUp = Utils.findRequiredViewAsType(source, R.id.refresh_layout_my_sign_up, "field 'refreshLayoutMySignUp'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySignUpActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvTitle = null;
    target.rlayoutTitle = null;
    target.signUpRv = null;
    target.refreshLayoutMySignUp = null;

    // Removing the listener drops the click handler's reference to the activity.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
