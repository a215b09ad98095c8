/*
 * Static console logger in which every level helper ends in one private print method, which checks
 * two volatile flags shared by all threads before calling Log.println. The console can be switched
 * on by init, enableConsole or setLogLevel, called in any order; only enableConsole(false)
 * switches it off again.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's console log. Messages below the level set by {@link #setLogLevel(int)} (an
 * android.util.Log priority; 0 = everything) are dropped, and nothing is printed unless the
 * console is enabled ({@link #enableConsole(boolean)}, or a debuggable app at {@link #init}).
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "IxriZaSDK";
    /**
     * Starts at VERBOSE, so once the console is on, every helper here passes the level check.
     */
    private static volatile int sLogLevel = Log.VERBOSE;
    private static volatile boolean sConsole = false;

    private LogUtil() {
    }

    public static void init(Context context) {
        // Only a debuggable app turns the console on here; init never turns it off, so a release
        // app keeps whatever enableConsole or setLogLevel set.
        if (context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            sConsole = true;
        }
    }

    public static void enableConsole(boolean enable) {
        sConsole = enable;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
        // A level from 1 up to ASSERT also turns the console on, while 0 or an out-of-range value
        // only changes the threshold. Example: setLogLevel(Log.WARN), which is 5, turns the
        // console on and drops VERBOSE, DEBUG and INFO.
        if (level > 0 && level <= Log.ASSERT) {
            sConsole = true;
        }
    }

    private static void print(int priority, String tag, String msg) {
        if (!sConsole || priority < sLogLevel) {
            return;
        }
        // A null tag falls back to the default tag and a null message prints as the text null, so
        // Log.println never receives null.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, msg == null ? "null" : msg);
    }

    public static void v(String msg) { print(Log.VERBOSE, DEFAULT_TAG, msg); }

    public static void v(String tag, String msg) { print(Log.VERBOSE, tag, msg); }

    public static void d(String msg) { print(Log.DEBUG, DEFAULT_TAG, msg); }

    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg); }

    public static void i(String msg) { print(Log.INFO, DEFAULT_TAG, msg); }

    public static void i(String tag, String msg) { print(Log.INFO, tag, msg); }

    public static void w(String msg) { print(Log.WARN, DEFAULT_TAG, msg); }

    public static void w(String tag, String msg) { print(Log.WARN, tag, msg); }

    public static void e(String msg) { print(Log.ERROR, DEFAULT_TAG, msg); }

    public static void e(String tag, String msg) { print(Log.ERROR, tag, msg); }

    public static void e(String tag, String msg, Throwable tr) {
        // With a null throwable the message only gains a trailing newline; a null msg prints as
        // the text null.
        print(Log.ERROR, tag, msg + "\n" + getStackTraceString(tr));
    }

    /**
     * Renders the whole trace, causes included, into one string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
