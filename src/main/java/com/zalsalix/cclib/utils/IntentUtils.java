/*
 * Builds an explicit Intent for the given activity class from the calling activity and starts it,
 * copying in the bundle's extras when one is given.
 */
package com.zalsalix.cclib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity of the app, optionally with extras.
 */
public class IntentUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtras(bundle));
    }

    /**
     * The result comes back to the calling activity's onActivityResult under this requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtras(bundle), requestCode);
    }
}
