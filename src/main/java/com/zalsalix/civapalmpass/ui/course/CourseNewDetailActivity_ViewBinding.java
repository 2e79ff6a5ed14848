/*
 * Wires CourseNewDetailActivity's layout views into its fields and routes clicks on seven views to
 * its single onViewClicked method. Plain display views, such as the title, price, state texts and
 * the X5WebView, are only found, cast and assigned. Clickable views are assigned to the activity
 * where it has a field, and are always kept in a field of this class. unbind relies on those kept
 * fields to detach listeners. The constructor must run after the content view is set, and unbind
 * may run only once.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.X5WebView;

public class CourseNewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. unbind treats null as "already cleared" and
   * throws.
   */
  private CourseNewDetailActivity target;

  /**
   * One field per clickable view. Three of them, text_back, the picture container and the play
   * icon, exist only here. unbind needs all seven to clear the listeners.
   */
  private View view2131297231;

  private View view2131296903;

  private View view2131297413;

  private View view2131297458;

  private View view2131296798;

  private View view2131296352;

  private View view2131296811;

  @UiThread
  public CourseNewDetailActivity_ViewBinding(CourseNewDetailActivity target) {
    // The one-argument form searches the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseNewDetailActivity_ViewBinding(final CourseNewDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the required lookup with the cast. A missing id or a wrong
    // view type fails here with the quoted field name in the message.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    // For views that are both fields and click targets, the raw view is found first and then cast.
    // The same instance is stored in the activity field and in this class.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    view2131296903 = view;
    // Debouncing listener: a burst of taps is reduced to one call into onViewClicked, which is
    // passed the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These display-only views get no listener, so unbind only nulls their activity fields.
    target.imagePic = Utils.findRequiredViewAsType(source, R.id.imgv_course_detail_pic, "field 'imagePic'", ImageView.class);
    target.textDetailTitle = Utils.findRequiredViewAsType(source, R.id.text_course_detail_title, "field 'textDetailTitle'", TextView.class);
    target.textDetailClassDate = Utils.findRequiredViewAsType(source, R.id.text_course_detail_time, "field 'textDetailClassDate'", TextView.class);
    target.textCourseState = Utils.findRequiredViewAsType(source, R.id.text_course_state, "field 'textCourseState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_file_review, "field 'textFileReview' and method 'onViewClicked'");
    target.textFileReview = Utils.castView(view, R.id.text_file_review, "field 'textFileReview'", TextView.class);
    view2131297413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_video_again, "field 'textVideoAgain' and method 'onViewClicked'");
    target.textVideoAgain = Utils.castView(view, R.id.text_video_again, "field 'textVideoAgain'", TextView.class);
    view2131297458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCourseDetailContent = Utils.findRequiredViewAsType(source, R.id.text_course_detail_content, "field 'textCourseDetailContent'", TextView.class);
    target.textCoursePrice = Utils.findRequiredViewAsType(source, R.id.text_course_price, "field 'textCoursePrice'", TextView.class);
    target.textActivityPrice = Utils.findRequiredViewAsType(source, R.id.text_activity_price, "field 'textActivityPrice'", TextView.class);
    target.textCooperation = Utils.findRequiredViewAsType(source, R.id.text_cooperation, "field 'textCooperation'", TextView.class);
    target.textPriceOld = Utils.findRequiredViewAsType(source, R.id.text_course_price_old, "field 'textPriceOld'", TextView.class);
    // The buy button follows the same found, cast, stored and listened pattern as the share icon
    // and the two text actions.
    view = Utils.findRequiredView(source, R.id.btn_course_detail_buy, "field 'btnShopping' and method 'onViewClicked'");
    target.btnShopping = Utils.castView(view, R.id.btn_course_detail_buy, "field 'btnShopping'", Button.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The web view is typed as the app's X5WebView. A layout element of another type makes the
    // cast fail.
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", X5WebView.class);
    target.mTvCourseState = Utils.findRequiredViewAsType(source, R.id.tv_course_state, "field 'mTvCourseState'", TextView.class);
    target.mTvVideoState = Utils.findRequiredViewAsType(source, R.id.tv_video_state, "field 'mTvVideoState'", TextView.class);
    // text_back, the picture container and the play icon only get click handlers; the activity
    // holds no field for them.
    view = Utils.findRequiredView(source, R.id.text_back, "method 'onViewClicked'");
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The picture container and the play icon both send clicks to onViewClicked. A tap on either
    // reaches the activity with its own view.
    view = Utils.findRequiredView(source, R.id.rlayout_course_detail_pic, "method 'onViewClicked'");
    view2131297231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_course_detail_pic_video_play, "method 'onViewClicked'");
    view2131296811 = view;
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
    // Reads the target into a local before clearing the field, so the fields below can still be
    // nulled after the guard.
    CourseNewDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is nulled here, which keeps the activity from
    // holding views after unbind.
    target.textTopTitle = null;
    target.mIvShare = null;
    target.imagePic = null;
    target.textDetailTitle = null;
    target.textDetailClassDate = null;
    target.textCourseState = null;
    target.textFileReview = null;
    target.textVideoAgain = null;
    target.textCourseDetailContent = null;
    target.textCoursePrice = null;
    target.textActivityPrice = null;
    target.textCooperation = null;
    target.textPriceOld = null;
    target.btnShopping = null;
    target.mWeb = null;
    target.mTvCourseState = null;
    target.mTvVideoState = null;

    // Listeners are detached from all seven stored views. Each anonymous listener captures the
    // activity, so leaving one attached would keep the activity reachable from the view.
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131297413.setOnClickListener(null);
    view2131297413 = null;
    view2131297458.setOnClickListener(null);
    view2131297458 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131297231.setOnClickListener(null);
    view2131297231 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
  }
}
