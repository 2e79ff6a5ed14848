// Stand-in for the Gensee live/VOD SDK (com.gensee.media.VODPlayer), which no registry serves: plays
// a Gensee recording. The service is not available here, so play() answers on the main thread with
// onError(ERR_SITE_UNUSED) and the other controls have nothing to act on.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSVideoView;

import java.util.List;

/**
 * Recording player.
 */
public class VODPlayer {
    /** Gensee's code for "site not available". */
    private static final int ERR_SITE_UNUSED = -103;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setGSVideoView(GSVideoView videoView) {
    }

    public void play(String vodId, final OnVodPlayListener listener, String cachePath, boolean isDecode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERR_SITE_UNUSED);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
    }

    public void stop() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnVodPlayListener {
        void onInit(int result, boolean hasVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int width, int height, int duration);

        void onPageSize(int oldCount, int curCount, int width);

        void onVideoStart();

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onError(int errCode);

        void onDocInfo(List<DocInfo> docInfos);

        void onChat(List<ChatMsg> chatMsgs);

        void onChatCensor(String type, String id);
    }
}
