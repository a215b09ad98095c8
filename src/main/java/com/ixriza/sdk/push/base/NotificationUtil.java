package com.ixriza.sdk.push.base;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * Whether the user lets this app show notifications; false without a context.
     */
    public static boolean isNotificationEnable(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
