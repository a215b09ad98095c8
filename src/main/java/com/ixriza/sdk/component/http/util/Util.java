/*
 * Gives the current time in whole epoch seconds.
 */
package com.ixriza.sdk.component.http.util;

public final class Util {

    private Util() {
    }

    public static long getCurrentTimeBySecond() {
        // Integer division drops the milliseconds, for example 12,999 ms becomes 12 s.
        return System.currentTimeMillis() / 1000;
    }
}
