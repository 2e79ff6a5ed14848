/*
 * Binds CourseNewActivity's layout views into that activity's fields and sends clicks on five of
 * them to its onViewClicked method. Every lookup fails at once if an id is missing from the
 * layout. Each clickable view is also kept in a field here, so unbind can later detach its
 * listener.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.RefreshLayout;

public class CourseNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings were
   * already cleared.
   */
  private CourseNewActivity target;

  /**
   * These view fields exist only so unbind can remove the click listener that the constructor
   * installed on each one.
   */
  private View view2131296798;

  private View view2131297402;

  private View view2131297403;

  private View view2131296958;

  private View view2131297026;

  @UiThread
  public CourseNewActivity_ViewBinding(CourseNewActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseNewActivity_ViewBinding(final CourseNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes the given description when
    // the id is absent. A missing view therefore breaks binding at once instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.image_back, "field 'imgBack'", ImageView.class);
    view2131296798 = view;
    // Each listener forwards to the captured target. All five clickable views therefore end in the
    // same onViewClicked, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view with no click handler is found and cast in one call and is not kept here, because
    // there is no listener to remove.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_choic_type, "field 'textChoicType' and method 'onViewClicked'");
    target.textChoicType = Utils.castView(view, R.id.text_choic_type, "field 'textChoicType'", TextView.class);
    view2131297402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_choic_type_tag, "field 'imageChoicTypeTag' and method 'onViewClicked'");
    target.imageChoicTypeTag = Utils.castView(view, R.id.text_choic_type_tag, "field 'imageChoicTypeTag'", ImageView.class);
    view2131297403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_choic_type, "field 'lLayoutChoicType' and method 'onViewClicked'");
    target.lLayoutChoicType = Utils.castView(view, R.id.llayout_choic_type, "field 'lLayoutChoicType'", LinearLayout.class);
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_tag_four_content, "field 'refreshLayout'", RefreshLayout.class);
    target.listViewContent = Utils.findRequiredViewAsType(source, R.id.listv_tag_four_content, "field 'listViewContent'", ListView.class);
    target.lLayoutNoData = Utils.findRequiredViewAsType(source, R.id.llayout_course_new_no_data, "field 'lLayoutNoData'", LinearLayout.class);
    target.recyclerViewTypeTag = Utils.findRequiredViewAsType(source, R.id.recyclerview_course_type_tag, "field 'recyclerViewTypeTag'", RecyclerView.class);
    // This view is looked up by a literal numeric id. It gets only a click handler, and the
    // activity has no field for it.
    view = Utils.findRequiredView(source, 2131297026, "method 'onViewClicked'");
    view2131297026 = view;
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
    // The target is cleared before anything else, so a second unbind hits the guard and throws.
    // The nulling that follows drops the activity's view references.
    CourseNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTopTitle = null;
    target.textChoicType = null;
    target.imageChoicTypeTag = null;
    target.lLayoutChoicType = null;
    target.refreshLayout = null;
    target.listViewContent = null;
    target.lLayoutNoData = null;
    target.recyclerViewTypeTag = null;

    // Each anonymous listener holds the activity as target, so the listeners are removed along
    // with the stored views.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131297402.setOnClickListener(null);
    view2131297402 = null;
    view2131297403.setOnClickListener(null);
    view2131297403 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
  }
}
