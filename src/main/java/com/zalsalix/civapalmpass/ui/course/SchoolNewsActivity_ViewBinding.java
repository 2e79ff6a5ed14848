/*
 * Connects SchoolNewsActivity's view fields to the views with matching ids under a root view,
 * which defaults to the window's decor view. It sends clicks on the back image to onViewClicked
 * through a debouncing listener. unbind nulls those fields and detaches the listener, and it can
 * run only once per binding.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

public class SchoolNewsActivity_ViewBinding implements Unbinder {
  private SchoolNewsActivity target;

  /**
   * view2131296798 keeps a reference to the back image so that unbind can detach its click
   * listener after target.imageBack has been nulled.
   */
  private View view2131296798;

  @UiThread
  public SchoolNewsActivity_ViewBinding(SchoolNewsActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this constructor runs, or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolNewsActivity_ViewBinding(final SchoolNewsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if imageBack is absent; the description names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so one rapid
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class, and the error message names the field.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.textTopTitle, "field 'textTopTitle'", TextView.class);
    target.rlayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlayout_title, "field 'rlayoutTitle'", RelativeLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_news_title, "field 'textTitle'", TextView.class);
    target.textHotTag = Utils.findRequiredViewAsType(source, R.id.text_news_hot_tag, "field 'textHotTag'", TextView.class);
    target.textReadPersonNum = Utils.findRequiredViewAsType(source, R.id.text_news_read_person_num, "field 'textReadPersonNum'", TextView.class);
    target.textNewsTime = Utils.findRequiredViewAsType(source, R.id.text_news_time, "field 'textNewsTime'", TextView.class);
    target.imgvNewsPic = Utils.findRequiredViewAsType(source, R.id.imgv_news_pic, "field 'imgvNewsPic'", ImageView.class);
    target.textNewsContent = Utils.findRequiredViewAsType(source, R.id.text_news_content, "field 'textNewsContent'", TextView.class);
    target.webView=Utils.findRequiredViewAsType(source, R.id.webView_news_content, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolNewsActivity target = this.target;
    // target is nulled just below, so calling unbind a second time throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.rlayoutTitle = null;
    target.textTitle = null;
    target.textHotTag = null;
    target.textReadPersonNum = null;
    target.textNewsTime = null;
    target.imgvNewsPic = null;
    target.textNewsContent = null;
    target.webView=null;

    // The listener is removed through the kept reference because the activity's own imageBack
    // field is already null at this point.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
