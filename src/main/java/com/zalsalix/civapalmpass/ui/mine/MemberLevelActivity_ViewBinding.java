/*
 * Connects MemberLevelActivity's view fields to the views in its layout and routes clicks on four
 * of them to onViewClicked. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it. The four clickable views are also kept here so unbind can detach
 * their listeners. unbind may run only once: it clears the target reference, every bound field and
 * those listeners, and a second call throws.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.warkiz.widget.IndicatorSeekBar;

public class MemberLevelActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private MemberLevelActivity target;

  /**
   * This field and the next three hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View imageBackView;

  private View lLayoutBackView;

  private View llayoutRechargeView;

  private View llayoutConsumptionView;

  @UiThread
  public MemberLevelActivity_ViewBinding(MemberLevelActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberLevelActivity_ViewBinding(final MemberLevelActivity target, View source) {
    this.target = target;

    View view;
    // The message string names the field and method for the error reported when the id is absent
    // or the view has another type.
    view = Utils.findRequiredView(source, R.id.imgv_member_level_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_member_level_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on back reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_member_level_back, "field 'lLayoutBack' and method 'onViewClicked'");
    target.lLayoutBack = Utils.castView(view, R.id.llayout_member_level_back, "field 'lLayoutBack'", LinearLayout.class);
    lLayoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one call and are not kept in this
    // object.
    target.textUserLevel = Utils.findRequiredViewAsType(source, R.id.text_level_user_now, "field 'textUserLevel'", TextView.class);
    target.textUserScore = Utils.findRequiredViewAsType(source, R.id.text_level_user_score, "field 'textUserScore'", TextView.class);
    target.imgvRechargeArrow = Utils.findRequiredViewAsType(source, R.id.imgv_level_recharge_arrow, "field 'imgvRechargeArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llayout_level_recharge, "field 'llayoutlRecharge' and method 'onViewClicked'");
    target.llayoutlRecharge = Utils.castView(view, R.id.llayout_level_recharge, "field 'llayoutlRecharge'", LinearLayout.class);
    llayoutRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider field is typed as View, so no cast is needed.
    target.viewRechargeHline = Utils.findRequiredView(source, R.id.view_level_recharge_hline, "field 'viewRechargeHline'");
    target.llayoutRechargeList = Utils.findRequiredViewAsType(source, R.id.llayout_level_recharge_list, "field 'llayoutRechargeList'", LinearLayout.class);
    target.imgvConsumptionArrow = Utils.findRequiredViewAsType(source, R.id.imgv_level_consumption_arrow, "field 'imgvConsumptionArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llayout_level_consumption, "field 'llayoutConsumption' and method 'onViewClicked'");
    target.llayoutConsumption = Utils.castView(view, R.id.llayout_level_consumption, "field 'llayoutConsumption'", LinearLayout.class);
    llayoutConsumptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llayoutConsumptionList = Utils.findRequiredViewAsType(source, R.id.llayout_level_consumption_list, "field 'llayoutConsumptionList'", LinearLayout.class);
    target.indicatorSeekBar = Utils.findRequiredViewAsType(source, R.id.indicator_seekbar_level, "field 'indicatorSeekBar'", IndicatorSeekBar.class);
    target.progressbarLevel = Utils.findRequiredViewAsType(source, R.id.progressbar_level, "field 'progressbarLevel'", ProgressBar.class);
    target.textLevel1 = Utils.findRequiredViewAsType(source, R.id.text_level_1, "field 'textLevel1'", TextView.class);
    target.textLevel2 = Utils.findRequiredViewAsType(source, R.id.text_level_2, "field 'textLevel2'", TextView.class);
    target.textLevel3 = Utils.findRequiredViewAsType(source, R.id.text_level_3, "field 'textLevel3'", TextView.class);
    target.textLevel4 = Utils.findRequiredViewAsType(source, R.id.text_level_4, "field 'textLevel4'", TextView.class);
    target.textLevel5 = Utils.findRequiredViewAsType(source, R.id.text_level_5, "field 'textLevel5'", TextView.class);
    target.textLevel6 = Utils.findRequiredViewAsType(source, R.id.text_level_6, "field 'textLevel6'", TextView.class);
    target.textLevelNum1 = Utils.findRequiredViewAsType(source, R.id.text_level_num_1, "field 'textLevelNum1'", TextView.class);
    target.textLevelNum2 = Utils.findRequiredViewAsType(source, R.id.text_level_num_2, "field 'textLevelNum2'", TextView.class);
    target.textLevelNum3 = Utils.findRequiredViewAsType(source, R.id.text_level_num_3, "field 'textLevelNum3'", TextView.class);
    target.textLevelNum4 = Utils.findRequiredViewAsType(source, R.id.text_level_num_4, "field 'textLevelNum4'", TextView.class);
    target.textLevelNum5 = Utils.findRequiredViewAsType(source, R.id.text_level_num_5, "field 'textLevelNum5'", TextView.class);
    target.textLevelNum6 = Utils.findRequiredViewAsType(source, R.id.text_level_num_6, "field 'textLevelNum6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberLevelActivity target = this.target;
    // A second unbind fails fast here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of them after this
    // point sees null.
    target.imageBack = null;
    target.lLayoutBack = null;
    target.textUserLevel = null;
    target.textUserScore = null;
    target.imgvRechargeArrow = null;
    target.llayoutlRecharge = null;
    target.viewRechargeHline = null;
    target.llayoutRechargeList = null;
    target.imgvConsumptionArrow = null;
    target.llayoutConsumption = null;
    target.llayoutConsumptionList = null;
    target.indicatorSeekBar = null;
    target.progressbarLevel = null;
    target.textLevel1 = null;
    target.textLevel2 = null;
    target.textLevel3 = null;
    target.textLevel4 = null;
    target.textLevel5 = null;
    target.textLevel6 = null;
    target.textLevelNum1 = null;
    target.textLevelNum2 = null;
    target.textLevelNum3 = null;
    target.textLevelNum4 = null;
    target.textLevelNum5 = null;
    target.textLevelNum6 = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // activity.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    lLayoutBackView.setOnClickListener(null);
    lLayoutBackView = null;
    llayoutRechargeView.setOnClickListener(null);
    llayoutRechargeView = null;
    llayoutConsumptionView.setOnClickListener(null);
    llayoutConsumptionView = null;
  }
}
