/*
 * Binds FileReviewVideoActivity's views. The back LinearLayout and back ImageView both get
 * debouncing click listeners that call onViewClicked. The JZVideoPlayerStandard, VideoView and
 * loading TextView are assigned to fields. unbind may run once; it nulls all five fields, removes
 * both listeners and releases both stored views.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.zalsalix.civapalmpass.R;

public class FileReviewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which lets a second call be caught and rejected.
   */
  private FileReviewVideoActivity target;

  /**
   * Holds the back layout so unbind can detach its listener.
   */
  private View view2131296982;

  /**
   * Holds the back image so unbind can detach its listener.
   */
  private View view2131296836;

  @UiThread
  public FileReviewVideoActivity_ViewBinding(FileReviewVideoActivity target) {
    // Binding starts from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileReviewVideoActivity_ViewBinding(final FileReviewVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view gets its own listener instance, but both forward the clicked view to the
    // same onViewClicked, which switches on its id.
    view = Utils.findRequiredView(source, R.id.llayout_video_back, "field 'lLayoutVideo' and method 'onViewClicked'");
    target.lLayoutVideo = Utils.castView(view, R.id.llayout_video_back, "field 'lLayoutVideo'", LinearLayout.class);
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view variable is reused here, so the stored layout field is the only remaining
    // reference to the first view.
    view = Utils.findRequiredView(source, R.id.imgv_video_back, "field 'imageVideo' and method 'onViewClicked'");
    target.imageVideo = Utils.castView(view, R.id.imgv_video_back, "field 'imageVideo'", ImageView.class);
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed lookup throws if the layout's view at this id is not a JZVideoPlayerStandard.
    target.playerListVideo = Utils.findRequiredViewAsType(source, R.id.player_list_video, "field 'playerListVideo'", JZVideoPlayerStandard.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview_video_play, "field 'videoView'", VideoView.class);
    target.textLoading = Utils.findRequiredViewAsType(source, R.id.text_video_loading, "field 'textLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileReviewVideoActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lLayoutVideo = null;
    target.imageVideo = null;
    target.playerListVideo = null;
    target.videoView = null;
    target.textLoading = null;

    // Both stored views have their listeners removed, in the same order they were bound.
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
  }
}
