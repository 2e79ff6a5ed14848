// Stand-in for JPush (cn.jpush.android.api.JPushInterface), which no registry serves: binds this
// device to a push alias. The push service is not available here, so the calls only log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Push alias calls.
 */
public final class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "push service not available; setAlias #" + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "push service not available; deleteAlias #" + sequence);
    }
}
