// Stand-in for the Gensee live/VOD SDK (com.gensee.fastsdk.GenseeLive), which no registry serves:
// the entry into Gensee's live room. The live service is not available here, so startLive only logs
// the request and opens nothing.
package com.gensee.fastsdk;

import android.content.Context;
import android.util.Log;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

/**
 * Opens a Gensee live room.
 */
public final class GenseeLive {
    public static void startLive(Context context, GSFastConfig config, InitParam initParam) {
        Log.i("GenseeLive", "live service not available: " + config + " " + initParam);
    }
}
