/*
 * Plays a recorded course video with VODPlayer inside a GSVideoView, with pause and resume
 * buttons, a seek bar, and labels for elapsed and total time. The CourseWares object passed in the
 * intent supplies the id given to play and the title shown in the header. Player callbacks do no
 * view work themselves; they post messages to myHandler, and its handleMessage updates the views
 * and the pause state. initPlayer creates the player and release tears it down, following the
 * activity's resume, pause, back and destroy events. lastPostion carries the last reported
 * position across a re-creation, so that onInit seeks back to it.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;

import java.util.List;

public class VideoPlayActivity extends BaseActivity implements VODPlayer.OnVodPlayListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Intent extra keys; initView reads KEY_INFO as the serialized CourseWares.
     */
    public static final String KEY_DOMAIN = "key_domain";
    public static final String KEY_VOIDID = "key_voidid";
    public static final String KEY_INFO = "key_info";

    @BindView(R.id.rlayout_title)
    RelativeLayout rLayoutTitle;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.gsvideoview_video_play)
    GSVideoView gsVideoView;
    @BindView(R.id.imgv_video_contral_play)
    ImageView imagePlay;
    @BindView(R.id.txtv_video_play_time)
    TextView textNowTime;
    @BindView(R.id.seekbar_video_progress)
    SeekBar seekBar;
    @BindView(R.id.txtv_video_time_sum)
    TextView textTimeSum;
    @BindView(R.id.imgv_video_center_play)
    ImageView imagePlayCenter;

    /**
     * isTouch is set when a drag on the seek bar starts and cleared when the player reports a
     * finished seek.
     */
    private boolean isTouch = false;
    /**
     * lastPostion is a position in milliseconds. It starts from preferences, every onPosition
     * callback updates it, and the MSG_ON_INIT case seeks to it each time a player starts.
     */
    private int lastPostion = 0;
    /**
     * VIEDOPAUSEPALY is 0 while playing, so the control button pauses, and 1 while paused, so the
     * button resumes. Only the pause and resume messages change it; the click itself does not.
     */
    private int VIEDOPAUSEPALY = 0;

    private String voidId;
    private CourseDetailBean.LiveVideoBack.CourseWares courseWares;
    private Bundle bundle;
    /**
     * max briefly holds the duration in milliseconds to size the seek bar, then holds it in
     * seconds for the total-time label.
     */
    private int max = 0;
    private static final String DURATION = "DURATION";
    /**
     * 视频点播接口
     */
    private VODPlayer mVodPlayer;

    /**
     * A Handler built without a looper argument uses the thread that creates the activity, which
     * for an Activity is the main thread, so every view update below runs there.
     */
    protected Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG.MSG_ON_INIT:
                    // Example: a DURATION of 125000 ms gives a seek bar max of 125000, then max =
                    // 125 and the label 00:02:05. Seek bar progress and seekTo both use
                    // milliseconds.
                    max = msg.getData().getInt(DURATION);
                    seekBar.setMax(max);
                    max = max / 1000;
                    textTimeSum.setText(getTime(max));
                    // lastPostion here has already been reset to 0 by onInit if it fell within the
                    // last second of the video.
                    mVodPlayer.seekTo(lastPostion);
                    imagePlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_stop));
                    break;
                case MSG.MSG_ON_VIDEOSIZE:

                    break;
                case MSG.MSG_ON_SEEK:
                    isTouch = false;
                    // pos is in milliseconds: 65000 sets the progress to 65000 and the label to
                    // 00:01:05.
                    int pos = (int) msg.obj;
                    seekBar.setProgress(pos);
                    int total = pos / 1000;// 秒
                    textNowTime.setText(getTime(total));
                    break;
                case MSG.MSG_ON_POSITION:

                    break;
                case MSG.MSG_ON_PAGE:
                    break;
                case MSG.MSG_ON_PAUSE:
                    // On pause the large centre play button appears and the control icon switches
                    // to play; MSG_ON_RESUME reverses both.
                    imagePlayCenter.setVisibility(View.VISIBLE);
                    VIEDOPAUSEPALY = 1;// 点击播放
                    imagePlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_play));
                    break;
                case MSG.MSG_ON_RESUME:
                    imagePlayCenter.setVisibility(View.GONE);
                    VIEDOPAUSEPALY = 0;// 点击暂停
                    imagePlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_stop));
                    break;
                case MSG.MSG_ON_AUDIOLEVEL:
                    break;
                case MSG.MSG_ON_ERROR:
                    int error = (int) msg.obj;
                    // Only error codes 1 to 5 show a toast; any other code is dropped without
                    // feedback.
                    switch (error) {
                        case 1:
                            showToast("播放失败");
                            break;
                        case 2:
                            showToast("暂停失败");
                            break;
                        case 3:
                            showToast("恢复失败");
                            break;
                        case 4:
                            showToast("停止失败");
                            break;
                        case 5:
                            showToast("进度变化失败");
                            break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * These are the message "what" codes shared by the player callbacks and myHandler. MSG_ON_STOP
     * has no case in handleMessage, and the position, video-size, page and audio-level cases do
     * nothing.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_play;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("视频回放");
        // Expects the KEY_INFO extra to hold a CourseWares; its id becomes voidId, which play uses
        // to choose the video.
        bundle=getIntent().getExtras();
        if (bundle != null) {
            courseWares = (CourseDetailBean.LiveVideoBack.CourseWares) bundle.getSerializable(KEY_INFO);
        }
        voidId = courseWares.getId();
        textTopTitle.setText(courseWares.getSubject() + "");
        // getPreferences reads this activity's private preferences, and the position defaults to 0
        // when "lastPos" is absent.
        lastPostion = getPreferences(Context.MODE_PRIVATE).getInt("lastPos", 0);
        seekBar.setOnSeekBarChangeListener(this);

        initPlayer();
    }

    /**
     * Formats a number of seconds as hh:mm:ss: 3725 gives 01:02:05. Hours are padded to at least
     * two digits but not capped, so 360000 seconds gives 100:00:00.
     */
    private String getTime(int second) {
        String hh = String.format("%02d", second / 3600);
        String mm = String.format("%02d", (second % 3600) / 60);
        String ss = String.format("%02d", second % 60);
        // 生成时间字符串
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Creates and starts the player unless one is live: from initView, and again from onResume
        // after onPause released it (onInit then seeks back to lastPostion).
        if (mVodPlayer == null) {
            // 实例化视频播放接口
            mVodPlayer = new VODPlayer();
            // 设置播放界面
            mVodPlayer.setGSVideoView(gsVideoView);
            // 开始播放
            mVodPlayer.play(voidId, this, "", false);
        }
    }

    @OnClick({R.id.image_back, R.id.imgv_video_contral_play, R.id.imgv_video_center_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                // Back releases the player before finishing, so playback stops at once; the later
                // onPause and onDestroy calls then find mVodPlayer null and do nothing more.
                release();
                finish();
                break;
            case R.id.imgv_video_contral_play:
                if (VIEDOPAUSEPALY == 0) {
                    mVodPlayer.pause();
                } else if (VIEDOPAUSEPALY == 1) {
                    mVodPlayer.resume();
                }
                break;
            case R.id.imgv_video_center_play:
                // The centre button always resumes and hides itself right away, without waiting
                // for the MSG_ON_RESUME message that would also hide it.
                mVodPlayer.resume();
                imagePlayCenter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 停止
     */
    private void stopPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }
    }

    /**
     * Can run several times: after the first call mVodPlayer is null, so later calls do nothing.
     * Removing a queued MSG_ON_INIT stops its handler from calling seekTo on a player that has
     * already been released.
     */
    private void release() {
        stopPlay();
        if (mVodPlayer != null) {
            mVodPlayer.release();
            mVodPlayer = null;
            myHandler.removeMessages(MSG.MSG_ON_INIT);
        }

    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onInit(int result, boolean hasVideo, int total, List<DocInfo> docInfos) {
        // A saved position within the last second restarts playback from the beginning. With total
        // = 60000, a lastPostion of 59500 (≥ 59000) becomes 0, while 58999 is kept.
        if (lastPostion >= total - 1000) {
            lastPostion = 0;
        }

        // The duration travels in the message Bundle under DURATION, while the other callbacks
        // pass their value in obj.
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;

        Bundle bd = new Bundle();
        bd.putInt(DURATION, total);

        message.setData(bd);
        myHandler.sendMessage(message);
    }

    @Override
    public void onPosition(int position) {
        // Keeping lastPostion current lets a player re-created in onResume continue from about
        // where the released one stopped.
        lastPostion = position;
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, position));
    }

    @Override
    public void onVideoSize(int width, int height, int duration) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
    }

    @Override
    public void onPageSize(int oldcount, int curcount, int width) {

    }

    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onDocInfo(List<DocInfo> list) {

    }

    @Override
    public void onChat(List<ChatMsg> list) {

    }

    @Override
    public void onChatCensor(String s, String s1) {

    }

    @Override
    public void onCaching(boolean b) {

    }

    @Override
    public void onSeek(int position) {
        // The finished seek position comes back here and moves the seek bar, which also covers
        // seeks started from onStopTrackingTouch.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, position));
    }

    @Override
    public void onAudioLevel(int level) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, level));
    }

    @Override
    public void onError(int errorCode) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, errorCode));
    }

    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVodPlayer != null) {
            Log.i("onStopTrackingTouch", "onStopTrackingTouch pos = " + seekBar.getProgress());
            // Progress can be passed straight to seekTo because the seek bar's max was set to the
            // duration in milliseconds.
            mVodPlayer.seekTo(seekBar.getProgress());
        }
    }


    long mLastTime = 0;
    long mCurTime = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(VideoPlayActivity.this, "这是单击事件", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(VideoPlayActivity.this, "这是双击事件", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-creates the player after onPause released it; if a player already exists, the null
        // check in initPlayer skips creation.
        initPlayer();
    }

    @Override
    protected void onPause() {
        // The player is released whenever the activity leaves the foreground, and onResume creates
        // it again. release also runs on back press, on the back button and in onDestroy.
        release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After onPause has run, this release finds no player and does nothing further.
        release();
        super.onDestroy();
    }
}
