/*
 * Keeps the game's push switch in a private SharedPreferences file, and defers to NotificationUtil
 * and the system settings screen for the notification switch. The switch is stored on the device
 * only: getPushSwitch reads back whatever setPushSwitch last committed.
 */
package com.ixriza.sdk.push.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixriza.sdk.callback.push.PushSwitchCallback;
import com.ixriza.sdk.callback.push.QueryPushSwitchCallback;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.service.provider.PushProviderService;

/**
 * The push base provider (RouterPathConstants.Push.ACTION): the game's push switch and the
 * system's notification switch.
 */
public class PushProviderServiceImpl implements PushProviderService {
    private static final String PREFS = "ixriza_push_switch";
    private static final String KEY_OPEN = "isOpen";
    private static final String KEY_GAME_ID = "gameId";

    private Context context;

    @Override
    public void init(Context context) {
        // Only the application context is kept, so a passed activity is not held. Before init, or
        // after init(null), the methods fall back to IxriZaCore's application context.
        this.context = context == null ? null : context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        Context ctx = context != null ? context : IxriZaCore.getApplicationContext();
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The switch as last set on this device; open until the game sets it.
     */
    @Override
    public void getPushSwitch(QueryPushSwitchCallback callback) {
        // Reads true when nothing was saved, and the callback is given true for success in every
        // case.
        boolean isOpen = prefs().getBoolean(KEY_OPEN, true);
        if (callback != null) {
            callback.onResult(true, isOpen);
        }
    }

    @Override
    public void setPushSwitch(String gameId, boolean isOpen, PushSwitchCallback callback) {
        // commit writes synchronously and returns whether the write succeeded. The callback's
        // first argument is therefore false when saving failed, while isOpen echoes the requested
        // value.
        boolean saved = prefs().edit().putString(KEY_GAME_ID, gameId).putBoolean(KEY_OPEN, isOpen).commit();
        if (callback != null) {
            callback.onResult(saved, isOpen);
        }
    }

    @Override
    public boolean isNotificationEnable() {
        return NotificationUtil.isNotificationEnable(context != null ? context : IxriZaCore.getApplicationContext());
    }

    /**
     * Opens the system's notification settings of this app (the app details page before API 26).
     */
    @Override
    public void openNotificationSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26 and takes the package as an extra.
        // Older versions fall back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
