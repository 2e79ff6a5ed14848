/*
 * Plays one video full screen with the platform VideoView. initView reads the videoUrl extra,
 * attaches a MediaController, sets the path and starts playback. Both back views finish the
 * activity, and onPause pauses playback if it is running. A JZVideoPlayerStandard is also bound,
 * and the back key first asks JZVideoPlayer whether it takes the press.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;

public class FileReviewVideoActivity extends BaseActivity {


    @BindView(R.id.llayout_video_back)
    LinearLayout lLayoutVideo;
    @BindView(R.id.imgv_video_back)
    ImageView    imageVideo;
    @BindView(R.id.player_list_video)
    JZVideoPlayerStandard   playerListVideo;
    @BindView(R.id.videoview_video_play)
    VideoView videoView;
    @BindView(R.id.text_video_loading)
    TextView  textLoading;



    @Override
    protected int getContentView() {
        // Each call also sets the fullscreen window flag, hiding the status bar, before the layout
        // id is returned.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_file_review_video;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        String videoName = intent.getStringExtra("videoName");

        // Uri.parse followed by toString yields the same text, so the path given to VideoView is
        // the extra exactly as FileReviewActivity sent it.
        Uri uri = Uri.parse(videoUrl);

        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc); //设置控制器
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

        videoView.setVideoPath(uri.toString()); //设置文件的路径、播放的资源名称
        // start may be called before the stream is prepared; VideoView begins playback once
        // preparation completes.
        videoView.start();

    }


    /**
     * Registered as the completion callback. Its body is empty, so reaching the end of a video
     * leaves the activity open.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener{

        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    }


    /**
     * The layout container and the image inside it both close the screen, so a tap on either one
     * works.
     */
    @OnClick({R.id.llayout_video_back, R.id.imgv_video_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llayout_video_back:
                finish();
                break;
            case R.id.imgv_video_back:
                finish();
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // When JZVideoPlayer reports it handled back, the activity is not finished.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only while playing avoids calling pause on a stopped or unstarted player.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
