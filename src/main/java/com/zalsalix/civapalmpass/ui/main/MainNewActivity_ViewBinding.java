/*
 * Binds MainNewActivity's tab bar: a label and an icon for each of three tabs, the three tab
 * containers, the bar itself and the content frame. Each tab container sends taps to the
 * activity's single onClick, which receives the tapped view. Lookups run under the source view and
 * throw at bind time if an id is missing or has the wrong type. The three clickable containers are
 * also kept here because unbind clears the activity's fields before it removes their listeners,
 * and unbind may run only once.
 */
package com.zalsalix.civapalmpass.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the main screen's tab bar and content frame; the three tabs call onClick.
 */
public class MainNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MainNewActivity target;

  /**
   * Held separately so unbind can still reach the container after the matching field on the
   * activity has been nulled.
   */
  private View mRelayoutTab01View;

  private View mRelayoutTab02View;

  private View mRelayoutTab03View;

  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainNewActivity_ViewBinding(final MainNewActivity target, View source) {
    this.target = target;

    View view;
    // Label and icon fields have no listener; only the enclosing container receives taps.
    target.mTxtvCivazhicheng = Utils.findRequiredViewAsType(source, R.id.txtv_civazhicheng, "field 'mTxtvCivazhicheng'", TextView.class);
    target.mImgTab01 = Utils.findRequiredViewAsType(source, R.id.imgTab01, "field 'mImgTab01'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relayout_tab01, "field 'mRelayoutTab01' and method 'onClick'");
    target.mRelayoutTab01 = Utils.castView(view, R.id.relayout_tab01, "field 'mRelayoutTab01'", LinearLayout.class);
    mRelayoutTab01View = view;
    // All three tabs share onClick, so the activity must switch on the view's id; the debouncing
    // listener ignores a tap that arrives before the previous one has been handled on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtvMyjigou = Utils.findRequiredViewAsType(source, R.id.txtv_myjigou, "field 'mTxtvMyjigou'", TextView.class);
    target.mImgTab02 = Utils.findRequiredViewAsType(source, R.id.imgTab02, "field 'mImgTab02'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relayout_tab02, "field 'mRelayoutTab02' and method 'onClick'");
    target.mRelayoutTab02 = Utils.castView(view, R.id.relayout_tab02, "field 'mRelayoutTab02'", LinearLayout.class);
    mRelayoutTab02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtvUsercenter = Utils.findRequiredViewAsType(source, R.id.txtv_usercenter, "field 'mTxtvUsercenter'", TextView.class);
    target.mImgTab03 = Utils.findRequiredViewAsType(source, R.id.imgTab03, "field 'mImgTab03'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relayout_tab03, "field 'mRelayoutTab03' and method 'onClick'");
    target.mRelayoutTab03 = Utils.castView(view, R.id.relayout_tab03, "field 'mRelayoutTab03'", LinearLayout.class);
    mRelayoutTab03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlayoutTab = Utils.findRequiredViewAsType(source, R.id.rlayout_tab, "field 'mRlayoutTab'", LinearLayout.class);
    // The frame that holds the tab pages; it is required, so a layout without this id fails when
    // the screen binds.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewActivity target = this.target;
    // A second unbind throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtvCivazhicheng = null;
    target.mImgTab01 = null;
    target.mRelayoutTab01 = null;
    target.mTxtvMyjigou = null;
    target.mImgTab02 = null;
    target.mRelayoutTab02 = null;
    target.mTxtvUsercenter = null;
    target.mImgTab03 = null;
    target.mRelayoutTab03 = null;
    target.mRlayoutTab = null;
    target.mContent = null;

    // Detaching the listeners drops the callbacks that capture the activity, so the views no
    // longer keep it reachable.
    mRelayoutTab01View.setOnClickListener(null);
    mRelayoutTab01View = null;
    mRelayoutTab02View.setOnClickListener(null);
    mRelayoutTab02View = null;
    mRelayoutTab03View.setOnClickListener(null);
    mRelayoutTab03View = null;
  }
}
