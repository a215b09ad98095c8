/*
 * Reads display size in pixels and the orientation from the context's current resources, so the
 * values follow configuration changes such as rotation.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
