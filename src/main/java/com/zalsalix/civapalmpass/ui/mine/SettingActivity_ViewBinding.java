/*
 * Binds SettingActivity's rows (message, about us, feedback, help centre, clear cache), the
 * log-out text and a NumberView badge. Every one of these clickable views, and one more view found
 * by the raw id 2131297576, sends taps to the activity's single onClick. The view with the raw id
 * has no field on the activity and is reachable only through view2131297576. Lookups throw at bind
 * time if an id is missing or has the wrong type. unbind nulls the seven activity fields and then
 * removes all seven listeners; it may run only once.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.NumberView;

/**
 * Binds the settings rows and the message badge; every row, and id 2131297576, calls onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private SettingActivity target;

  /**
   * Clickable views are held here because unbind nulls the activity's fields before it removes
   * their listeners.
   */
  private View messageRlView;

  private View aboutUsRlView;

  private View feedbackRlView;

  private View helpCenterRlView;

  private View clearCacheRlView;

  private View logOutTvView;

  /**
   * Named after its numeric id and the only reference to that view, since the activity has no
   * field for it.
   */
  private View view2131297576;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The badge gets no listener; taps on the message row go through messageRl.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", NumberView.class);
    view = Utils.findRequiredView(source, R.id.message_rl, "field 'messageRl' and method 'onClick'");
    target.messageRl = Utils.castView(view, R.id.message_rl, "field 'messageRl'", RelativeLayout.class);
    messageRlView = view;
    // Every handler calls the same onClick, so the activity must switch on the view's id; the
    // debouncing listener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_rl, "field 'aboutUsRl' and method 'onClick'");
    target.aboutUsRl = Utils.castView(view, R.id.about_us_rl, "field 'aboutUsRl'", RelativeLayout.class);
    aboutUsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_rl, "field 'feedbackRl' and method 'onClick'");
    target.feedbackRl = Utils.castView(view, R.id.feedback_rl, "field 'feedbackRl'", RelativeLayout.class);
    feedbackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center_rl, "field 'helpCenterRl' and method 'onClick'");
    target.helpCenterRl = Utils.castView(view, R.id.help_center_rl, "field 'helpCenterRl'", RelativeLayout.class);
    helpCenterRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_rl, "field 'clearCacheRl' and method 'onClick'");
    target.clearCacheRl = Utils.castView(view, R.id.clear_cache_rl, "field 'clearCacheRl'", RelativeLayout.class);
    clearCacheRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out_tv, "field 'logOutTv' and method 'onClick'");
    target.logOutTv = Utils.castView(view, R.id.log_out_tv, "field 'logOutTv'", TextView.class);
    logOutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up by a literal number rather than an R constant, so the lookup fails at bind time if
    // no view in the window has that id.
    view = Utils.findRequiredView(source, 2131297576, "method 'onClick'");
    view2131297576 = view;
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
    SettingActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.messageRl = null;
    target.aboutUsRl = null;
    target.feedbackRl = null;
    target.helpCenterRl = null;
    target.clearCacheRl = null;
    target.logOutTv = null;

    // Removing each listener drops the callbacks that capture the activity; the raw-id view must
    // be cleared here as well, since no activity field points at it.
    messageRlView.setOnClickListener(null);
    messageRlView = null;
    aboutUsRlView.setOnClickListener(null);
    aboutUsRlView = null;
    feedbackRlView.setOnClickListener(null);
    feedbackRlView = null;
    helpCenterRlView.setOnClickListener(null);
    helpCenterRlView = null;
    clearCacheRlView.setOnClickListener(null);
    clearCacheRlView = null;
    logOutTvView.setOnClickListener(null);
    logOutTvView = null;
    view2131297576.setOnClickListener(null);
    view2131297576 = null;
  }
}
