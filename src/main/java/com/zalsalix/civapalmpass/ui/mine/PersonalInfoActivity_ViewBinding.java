/*
 * Binds PersonalInfoActivity's profile views: area, avatar, phone number, sex, user name, an
 * expandable school list and two row containers. The avatar row and the sex row send taps to the
 * activity's onClick with the tapped view; the other views only get fields. Each lookup throws at
 * bind time if its id is missing or has another type. unbind nulls all eight fields and then
 * removes the two listeners through the views kept here; it may run only once.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the personal info screen's rows; the avatar and sex rows call onClick.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PersonalInfoActivity target;

  /**
   * Kept because unbind nulls target.changeHeadIconRl before it removes this listener.
   */
  private View changeHeadIconRlView;

  private View changeSexRlView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.change_head_icon_rl, "field 'changeHeadIconRl' and method 'onClick'");
    target.changeHeadIconRl = Utils.castView(view, R.id.change_head_icon_rl, "field 'changeHeadIconRl'", RelativeLayout.class);
    changeHeadIconRlView = view;
    // Both rows share onClick, so the activity must tell them apart by the view's id; the
    // debouncing listener drops a tap that comes before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_sex_rl, "field 'changeSexRl' and method 'onClick'");
    target.changeSexRl = Utils.castView(view, R.id.change_sex_rl, "field 'changeSexRl'", RelativeLayout.class);
    changeSexRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    // The field is textSex but the layout id is sex; renaming either side breaks this lookup at
    // bind time.
    target.textSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'textSex'", TextView.class);
    target.schoolElv = Utils.findRequiredViewAsType(source, R.id.school_elv, "field 'schoolElv'", ExpandableListView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.area = null;
    target.avatar = null;
    target.changeHeadIconRl = null;
    target.changeSexRl = null;
    target.phoneNum = null;
    target.textSex = null;
    target.schoolElv = null;
    target.userName = null;

    // Detaching the listeners releases the callbacks that hold the activity.
    changeHeadIconRlView.setOnClickListener(null);
    changeHeadIconRlView = null;
    changeSexRlView.setOnClickListener(null);
    changeSexRlView = null;
  }
}
