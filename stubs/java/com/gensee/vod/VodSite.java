// Stand-in for the Gensee live/VOD SDK (com.gensee.vod.VodSite), which no registry serves: looks up
// a Gensee recording. The service is not available here, so every lookup is answered on the main
// thread with onVodErr(ERR_SITE_UNUSED), "site not available".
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
    /** Gensee's code for "site not available". */
    private static final int ERR_SITE_UNUSED = -103;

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
    public void getVodObject(InitParam initParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVodErr(ERR_SITE_UNUSED);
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
