// Stand-in for the Gensee live/VOD SDK (com.gensee.vod.VodSite), which no registry serves: looks up
// a Gensee recording. The service is not available here, so nothing is fetched: every lookup is
// answered on the main thread with onVodObject, the recording's id being the number asked for (the
// VODPlayer stand-in then can't play it).
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/**
 * Recording lookup on a Gensee site.
 */
public class VodSite {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    /**
     * Answered later on the main thread, so a listener set right after this call still hears it.
     */
    public void getVodObject(final InitParam initParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVodObject(initParam.getNumber());
                }
            }
        });
    }

    /**
     * No SDK resources are held, so there is nothing to release.
     */
    public static void release() {
    }

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodErr(int errCode);

        void onVodDetail(VodObject vodObject);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }
}
