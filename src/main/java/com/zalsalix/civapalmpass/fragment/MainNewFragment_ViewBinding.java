/*
 * Connects MainNewFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind in onCreateView, looks up each required view, stores it in the fragment's
 * fields and routes clicks on the search box, sign-in icon and message icon to target.onClick.
 * unbind, called from onDestroyView, nulls those fields and removes the three click listeners, and
 * it may run only once per binding.
 */
package com.zalsalix.civapalmpass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class MainNewFragment_ViewBinding implements Unbinder {
  private MainNewFragment target;

  /**
   * Each of these three fields keeps one clickable view so unbind can detach its listener.
   */
  private View view2131296923;

  private View view2131296904;

  private View view2131296897;

  @UiThread
  public MainNewFragment_ViewBinding(final MainNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the layout lacks the id.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'mSearchLayout' and method 'onClick'");
    // castView checks that the view is a RelativeLayout before it is assigned.
    target.mSearchLayout = Utils.castView(view, R.id.layout_search, "field 'mSearchLayout'", RelativeLayout.class);
    view2131296923 = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment's shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.redView = Utils.findRequiredView(source, R.id.red_circle, "field 'redView'");
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_layout_title, "field 'mTitleLayout'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleview_main, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshMain = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_main, "field 'swipeRefreshMain'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sign, "method 'onClick'");
    view2131296904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    view2131296897 = view;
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
    MainNewFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the check above catches any later call.
    this.target = null;

    target.mStatusView = null;
    target.mSearchLayout = null;
    target.redView = null;
    target.mTitleLayout = null;
    target.recycleView = null;
    target.swipeRefreshMain = null;

    // Removing the listeners stops the views from reaching the fragment through their click
    // handlers.
    view2131296923.setOnClickListener(null);
    view2131296923 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
    view2131296897.setOnClickListener(null);
    view2131296897 = null;
  }
}
