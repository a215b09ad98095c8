/*
 * Reads the device clock as whole seconds since the epoch, and the default time zone id.
 */
package com.ixriza.sdk.component.util;

import java.util.TimeZone;

public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    public static long getCurrentTimeBySecond() {
        return System.currentTimeMillis() / 1000;
    }

    /** The device's time zone id, e.g. "Asia/Shanghai". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
