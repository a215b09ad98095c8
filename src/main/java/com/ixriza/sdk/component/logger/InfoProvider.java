package com.ixriza.sdk.component.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Device facts the logger's entries carry.
 */
public final class InfoProvider {

    private InfoProvider() {
    }

    /** "wifi", "mobile", another type name in lower case, or "none". */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) IxriZaLogger.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return "none";
        }
    }
}
