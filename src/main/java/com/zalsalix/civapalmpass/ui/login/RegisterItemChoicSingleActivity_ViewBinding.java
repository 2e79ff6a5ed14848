/*
 * Binds the views of a RegisterItemChoicSingleActivity to its fields and sends clicks on the back
 * image and the save text to the activity's onViewClicked. Each view is looked up by id in a
 * source view, and Butter Knife's Utils throws if a required view is missing or has the wrong
 * type. The two clickable views are also kept here so that unbind can detach their listeners after
 * clearing the activity's fields.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class RegisterItemChoicSingleActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private RegisterItemChoicSingleActivity target;

  private View imgBackView;
  private View txtvSaveView;

  @UiThread
  public RegisterItemChoicSingleActivity_ViewBinding(RegisterItemChoicSingleActivity target) {
    // Binds against the window's decor view, so the content view must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterItemChoicSingleActivity_ViewBinding(final RegisterItemChoicSingleActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtv_save, "field 'txtvSave' and method 'onViewClicked'");
    target.txtvSave = Utils.castView(view, R.id.txtv_save, "field 'txtvSave'", TextView.class);
    txtvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listvItemChoic = Utils.findRequiredViewAsType(source, R.id.listv_item_choic, "field 'listvItemChoic'", ListView.class);
    target.lLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_choic_empty, "field 'lLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterItemChoicSingleActivity target = this.target;
    // Unbinding twice fails fast instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtvTitle = null;
    target.txtvSave = null;
    target.listvItemChoic = null;
    target.lLayoutEmpty = null;

    // Listeners are removed so the views no longer hold the anonymous listener, which refers back
    // to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtvSaveView.setOnClickListener(null);
    txtvSaveView = null;
  }
}
