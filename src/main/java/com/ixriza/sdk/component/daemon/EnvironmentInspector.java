/*
 * Probes the device for an emulator, for installed packages from a fixed list, for running
 * debugger processes, for a debuggable build and for su binaries. Most of these probes read
 * SDKDaemon.sContext, so it must be set before they run. Emulator results are cached per rule, and
 * found packages are cached in a static list. The other checks run fresh on each call and return a
 * fixed answer when they throw.
 */
package com.ixriza.sdk.component.daemon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.SparseIntArray;

import com.ixriza.sdk.component.daemon.emulator.EmulatorCheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnvironmentInspector {

    private static final int DEFAULT_RULE = 7;
    private static final SparseIntArray CACHED_CHECK_RESULT = new SparseIntArray(10);

    public static int checkEmulator(int rule) {
        // A rule out of range falls back to the default: 0, -3 and 9 all become 7, so they share
        // one cache entry.
        if (rule <= 0 || rule > DEFAULT_RULE) {
            rule = DEFAULT_RULE;
        }
        // The method returns -1 only when the read throws. That failure is not cached, so the next
        // call with the same rule reads again.
        int result = -1;

        // The lookup, the read and the store all happen under one class lock, so two threads
        // asking for the same uncached rule cause only one read.
        synchronized (EnvironmentInspector.class) {
            if (CACHED_CHECK_RESULT.indexOfKey(rule) < 0) {
                try {
                    result = EmulatorCheckUtil.getSingleInstance().readSysProperty(SDKDaemon.sContext.getApplicationContext(), rule, null);
                    CACHED_CHECK_RESULT.put(rule, result);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                result = CACHED_CHECK_RESULT.get(rule);
            }
            return result;
        }
    }

    public static String getProperty(String key) {
        try {
            // SystemProperties is reached through reflection. Any failure, or a null result, gives
            // null instead of an exception.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object o = systemProperties.getMethod("get", String.class).invoke(null, key);
            if (o != null) return (String) o;
        } catch (Exception e) {
        }

        return null;
    }

    //是否安装插件
    public static boolean hasCheaters() {
        List<String> pkgs = installedCheaters();

        return !pkgs.isEmpty();
    }

    public static boolean hasDebuggerViaName() {
        try {
            ActivityManager mActivityManager = (ActivityManager) SDKDaemon.sContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 300 running services and returns true at the first one whose process
            // name contains either marker string.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = mActivityManager.getRunningServices(300);
            if (runningServiceInfos != null) {
                for (int i = 0; i < runningServiceInfos.size(); i++) {
                    String pkgName = runningServiceInfos.get(i).process;
                    if (pkgName.contains("frida") || pkgName.contains("android_server")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static final List<String> PKGS = new ArrayList<>();
    private static List<String> CHEATER_PKGS = new ArrayList<>();

    static {
        PKGS.add("com.zhangkongapp.joke.bamenshenqi");
        PKGS.add("com.huluxia.gametools");
        PKGS.add("com.huang.hl");
    }

    public static List<String> installedCheaters() {
        // The list is filled only while it is empty. Once any package is found the result is kept
        // for good, but when none is installed the scan repeats on every call.
        if (CHEATER_PKGS.isEmpty()) {
            for (String pkg : PKGS) {
                try {
                    // getPackageInfo throws when the package is absent, so reaching the add means
                    // the package is installed.
                    SDKDaemon.sContext.getPackageManager().getPackageInfo(pkg, 0);
                    CHEATER_PKGS.add(pkg);
                } catch (Exception ignored) {
                }
            }
        }
        return CHEATER_PKGS;
    }

    public static boolean isAppDebuggable() {
        try {
            return ((SDKDaemon.sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            // If the flags cannot be read, the app is reported as debuggable.
            return true;
        }
    }

    public static boolean isDeviceRooted() {
        try {
            // Reports root when an su file exists in any of these directories; an error while
            // probing counts as not rooted.
            String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",};
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

}
