/*
 * Binds the views of a SelectGradeActivity to its fields (imgBack, textTitle, textSave,
 * listViewChoic, lLayoutEmpty) and routes clicks on the back image and save text to onViewClicked.
 * Lookups go through Butter Knife's Utils, which throws when a required id is absent or the view
 * has another type. The two clicked views are stored so unbind can remove their listeners once the
 * fields are cleared.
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

public class SelectGradeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a non-null value means the bindings are still live.
   */
  private SelectGradeActivity target;

  private View imgBackView;
  private View txtvSaveView;

  @UiThread
  public SelectGradeActivity_ViewBinding(SelectGradeActivity target) {
    // Uses the decor view as the root, so it must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGradeActivity_ViewBinding(final SelectGradeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtv_save, "field 'textSave' and method 'onViewClicked'");
    target.textSave = Utils.castView(view, R.id.txtv_save, "field 'textSave'", TextView.class);
    txtvSaveView = view;
    // The debouncing listener ignores a click arriving right after another, so one quick double
    // tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewChoic = Utils.findRequiredViewAsType(source, R.id.listv_item_choic, "field 'listViewChoic'", ListView.class);
    target.lLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_choic_empty, "field 'lLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGradeActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTitle = null;
    target.textSave = null;
    target.listViewChoic = null;
    target.lLayoutEmpty = null;

    // Clearing the listeners drops the anonymous classes that hold the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtvSaveView.setOnClickListener(null);
    txtvSaveView = null;
  }
}
