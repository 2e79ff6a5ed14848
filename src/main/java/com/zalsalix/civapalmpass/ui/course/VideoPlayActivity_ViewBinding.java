/*
 * Connects VideoPlayActivity's view fields to the views with matching ids under a root view, by
 * default the window's decor view. The back button, the control play button and the centre play
 * button all route their clicks to the single onViewClicked method through debouncing listeners.
 * unbind nulls every bound field and detaches all three listeners, and it may run only once.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;
import com.gensee.view.GSVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * These three fields keep the back image, the centre play image (view2131296837) and the control
   * play image (view2131296838), so that unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View view2131296798;

  private View view2131296837;

  private View view2131296838;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Searching from the decor view requires the content view to be set already, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.rLayoutTitle = Utils.findRequiredViewAsType(source, R.id.rlayout_title, "field 'rLayoutTitle'", RelativeLayout.class);
    // A single findRequiredView lookup serves both the field and the click listener; castView then
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    // The view with this id must be a GSVideoView, because initPlayer hands this field to
    // VODPlayer.setGSVideoView.
    target.gsVideoView = Utils.findRequiredViewAsType(source, R.id.gsvideoview_video_play, "field 'gsVideoView'", GSVideoView.class);
    view = Utils.findRequiredView(source, R.id.imgv_video_contral_play, "field 'imagePlay' and method 'onViewClicked'");
    target.imagePlay = Utils.castView(view, R.id.imgv_video_contral_play, "field 'imagePlay'", ImageView.class);
    view2131296838 = view;
    // All three listeners call the same onViewClicked, which tells the buttons apart with a switch
    // on view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textNowTime = Utils.findRequiredViewAsType(source, R.id.txtv_video_play_time, "field 'textNowTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_video_progress, "field 'seekBar'", SeekBar.class);
    target.textTimeSum = Utils.findRequiredViewAsType(source, R.id.txtv_video_time_sum, "field 'textTimeSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_video_center_play, "field 'imagePlayCenter' and method 'onViewClicked'");
    target.imagePlayCenter = Utils.castView(view, R.id.imgv_video_center_play, "field 'imagePlayCenter'", ImageView.class);
    view2131296837 = view;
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
    VideoPlayActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rLayoutTitle = null;
    target.imageBack = null;
    target.textTopTitle = null;
    target.gsVideoView = null;
    target.imagePlay = null;
    target.textNowTime = null;
    target.seekBar = null;
    target.textTimeSum = null;
    target.imagePlayCenter = null;

    // Listeners are detached through the kept references because the matching activity fields were
    // nulled just above.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
  }
}
