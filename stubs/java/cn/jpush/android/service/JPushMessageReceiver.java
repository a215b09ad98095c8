// Stand-in for the JPush Android SDK's JPushMessageReceiver: the broadcast the push service sends
// is handed to onMessage (a custom message in EXTRA_MESSAGE) or to onNotifyMessageOpened (action
// ACTION_NOTIFICATION_OPENED).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotifyMessageOpened(context, new NotificationMessage());
        } else if (intent.hasExtra(EXTRA_MESSAGE)) {
            onMessage(context, new CustomMessage(intent.getStringExtra(EXTRA_MESSAGE)));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
