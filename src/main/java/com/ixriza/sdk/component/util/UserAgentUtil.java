/*
 * Holds one user-agent string in a static field: the JVM's http.agent property until init replaces
 * it with the WebView default.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device's browser user agent, read once at start.
 */
public final class UserAgentUtil {

    private static String userAgent = System.getProperty("http.agent", "");

    private UserAgentUtil() {
    }

    public static void init(Context context) {
        try {
            // Any Throwable is caught, so a device without a working WebView keeps the http.agent
            // value.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            LogUtil.e("UserAgentUtil", "no WebView user agent: " + t);
        }
    }

    public static String getUserAgent() {
        // Callers never receive null.
        return userAgent == null ? "" : userAgent;
    }
}
