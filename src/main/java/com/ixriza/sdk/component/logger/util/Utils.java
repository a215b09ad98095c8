/*
 * Logging helpers under one tag, plus a connectivity check. The check returns false when the
 * connectivity service or active network is missing, when that network is not connected, or when
 * any exception is thrown, such as from a null context.
 */
package com.ixriza.sdk.component.logger.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixriza.sdk.component.util.LogUtil;

public final class Utils {

    private static final String TAG = "IxriZaLogger";

    private Utils() {
    }

    public static void logi(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void loge(String msg) {
        LogUtil.e(TAG, msg);
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
