/*
 * Turns a received push into either a silent-push hand-off or a posted notification, reporting the
 * arrival first and the display after posting. notify picks the notification id. show only builds
 * and posts, so the local push fire path can call it with its own id and push info. The push info
 * string rides on the launch intent under PushManager.EXTRA_PUSH_INFO.
 */
package com.ixriza.sdk.push.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixriza.sdk.R;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.push.base.model.ReceivedPushData;

/**
 * Shows a received push as a notification whose click opens the game with the push info.
 */
public class PushNotificationManager {
    public static final String CHANNEL_ID = "ixriza_push";

    /**
     * Reports the arrival; a push without title and body is silent and goes to the silent push
     * handling, any other one is shown and its display reported.
     */
    public static void notify(ReceivedPushData pushData) {
        PushReport.reportArrival(pushData, null);
        // TextUtils.isEmpty treats null and "" alike, so a push whose title and body are both null
        // or empty never reaches show.
        if (TextUtils.isEmpty(pushData.getTitle()) && TextUtils.isEmpty(pushData.getBody())) {
            PushDispatcher.handleSilentPush(pushData);
            return;
        }
        Context context = IxriZaCore.getApplicationContext();
        // The current time is masked to its low 31 bits, so the id is never negative. It serves as
        // both the notification id and the PendingIntent request code, so distinct ids keep one
        // push's extras from replacing another's under FLAG_UPDATE_CURRENT.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        show(context, id, pushData.getTitle(), pushData.getBody(), pushData.getU());
        PushReport.reportDisplay(pushData, null);
    }

    /**
     * Posts a notification; its click starts the game's launch activity carrying pushInfo under
     * PushManager.EXTRA_PUSH_INFO.
     */
    public static void show(Context context, int id, String title, String body, String pushInfo) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.sdk_push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // With no launch activity, the intent only names the package.
        Intent intent = AppUtil.getLaunchIntent(context);
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PushManager.EXTRA_PUSH_INFO, pushInfo);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);
        // An app with no icon (0) falls back to a system drawable, because a notification needs a
        // small icon.
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
