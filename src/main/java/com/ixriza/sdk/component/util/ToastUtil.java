package com.ixriza.sdk.component.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixriza.sdk.component.util.toast.impl.ToastProxy;

/**
 * Short and long messages to the player, shown through ToastProxy on the main thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String msg, int duration) {
        // A null context or empty text shows nothing, so callers need no checks of their own.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // A new ToastProxy is built for every message, inside the main-thread task.
        AppUtil.executeOnMainThread(null, () -> new ToastProxy(context, null).showToast(msg, duration));
    }

    public static void showToastShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, int resId) {
        if (context != null) {
            // An unknown resource id makes getString throw Resources.NotFoundException here, on
            // the calling thread, before any thread switch.
            showToastLong(context, context.getString(resId));
        }
    }
}
