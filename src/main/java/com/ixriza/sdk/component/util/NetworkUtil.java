/*
 * Two independent lookups on system services: the active connection's type and the mobile
 * operator's name.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** "wifi", "mobile", another type name in lower case, or "none". */
    public static String getNetworkType(Context context) {
        // Any failure here, such as a missing service or a refused permission, counts as no
        // connection.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Example: a connected Wi-Fi network has the type name WIFI and is returned as wifi;
            // Locale.ROOT keeps the lower-casing independent of the device language.
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return "none";
        }
    }

    /** The mobile network operator's name, or null. */
    public static String getCarrier(Context context) {
        // Unlike getNetworkType, nothing is caught here, so an exception from the service reaches
        // the caller.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }
}
