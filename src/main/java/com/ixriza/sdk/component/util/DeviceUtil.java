/*
 * Gathers device identifiers and traits from Settings, TelephonyManager, Build, the OS page size,
 * a vendor class found by reflection and the file system. Each call reads afresh; nothing is
 * cached.
 */
package com.ixriza.sdk.component.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.system.OsConstants;
import android.telephony.TelephonyManager;

import java.io.File;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The IMEI; throws where the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The memory page size in bytes (4096 on most devices, 16384 on 16 KB-page ones). */
    public static long getPageSize() {
        try {
            // Any Throwable from sysconf falls back to 4096.
            return Os.sysconf(OsConstants._SC_PAGESIZE);
        } catch (Throwable t) {
            return 4096L;
        }
    }

    public static String getUserAgent() {
        return UserAgentUtil.getUserAgent();
    }

    public static boolean isHarmony(Context context) {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked through reflection; a missing class or method lands in the
            // catch and gives false, and only a brand equal to "harmony" in any letter case gives
            // true.
            Object os = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(os));
        } catch (Throwable t) {
            return false;
        }
    }

    /** 1 when an su binary is on the device, else 0. */
    public static int isJailbreak() {
        // Checks five fixed directories for a file named su and stops at the first that exists; it
        // need not be executable.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }
}
