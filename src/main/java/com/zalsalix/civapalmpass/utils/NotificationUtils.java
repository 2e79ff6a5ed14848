package com.zalsalix.civapalmpass.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification state.
 */
public class NotificationUtils {

    /**
     * Whether the user allows this app's notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
