/*
 * Hands each local-notification alarm to fire with the pushId it carries, which shows the
 * notification and then reschedules or drops it.
 */
package com.ixriza.sdk.push.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm of a local notification and shows it.
 */
public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without the id are ignored.
        if (intent == null || !intent.hasExtra(LocalPushProviderServiceImpl.EXTRA_PUSH_ID)) {
            return;
        }
        LocalPushProviderServiceImpl.fire(context, intent.getIntExtra(LocalPushProviderServiceImpl.EXTRA_PUSH_ID, 0));
    }
}
