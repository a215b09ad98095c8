/*
 * Static helpers shared by the identifier classes: main-thread detection, MD5 hex encoding, a
 * validity test for device ids, and thin wrappers over DeviceUtil for the Android id and IMEI,
 * plus a READ_PHONE_STATE permission check. Failures are logged and turned into empty strings or
 * false. The exception is isValidId, which reports true when its own check throws.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.ixriza.sdk.component.util.DeviceUtil;
import com.ixriza.sdk.component.util.LogUtil;

import java.security.MessageDigest;
import java.util.regex.Pattern;

class IdentifierUtil {

    static boolean isMainThread() {
        // True only on the thread that owns the main Looper; a thread with no Looper gets null
        // here and so returns false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static String md5Hex(String input) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Encodes with the platform default charset, so the digest of non-ASCII input depends
            // on that charset.
            byte[] inputBytes = input.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inputBytes);
            byte[] digestBytes = md.digest();
            int length = digestBytes.length;
            // MD5 produces 16 bytes, so the result has 32 hex characters.
            char[] resultChars = new char[(length * 2)];
            int index = 0;
            for (byte b : digestBytes) {
                // Each byte writes two characters, high nibble first. For example, byte 0x3c
                // becomes '3','c'. The shift plus the mask keeps negative bytes in the range
                // 0..15, so 0xf0 (-16) becomes 'f','0'.
                int lowIndex = index + 1;
                resultChars[index] = hexChars[(b >>> 4) & 15];
                index = lowIndex + 1;
                resultChars[lowIndex] = hexChars[b & 15];
            }
            return new String(resultChars);
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Same algorithm as md5Hex, with the result upper-cased.
     */
    static String md5HexUpper(String input) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] inputBytes = input.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inputBytes);
            byte[] digestBytes = md.digest();
            int length = digestBytes.length;
            char[] resultChars = new char[(length * 2)];
            int index = 0;
            for (byte b : digestBytes) {
                int lowIndex = index + 1;
                resultChars[index] = hexChars[(b >>> 4) & 15];
                index = lowIndex + 1;
                resultChars[lowIndex] = hexChars[b & 15];
            }
            return new String(resultChars).toUpperCase();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            return "";
        }
    }

    static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    static boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // Trims, lower-cases, and drops dashes and underscores. For example, " AB-ab_ "
            // becomes "abab".
            String normalized = id.trim().toLowerCase().replaceAll("-", "").replaceAll("_", "");
            // An id is valid when something remains after normalizing and not every character is
            // the same. The backreference pattern matches one repeated character, so "aaaa" is
            // invalid and "aab" is valid. An id such as "---" normalizes to an empty string and is
            // invalid.
            return normalized.length() > 0 ? true ^ Pattern.compile("^(.)\\1*$").matcher(normalized).matches() : false;
        } catch (Throwable th) {
            LogUtil.e(Log.getStackTraceString(th));
            return true;
        }
    }

    static boolean hasPhoneStatePermission(Context context) {
        try {
            int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 1).applicationInfo.targetSdkVersion;
            int permissionResult;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 and later, apps that target 6 or later use the runtime permission
                // check. Older targets go through PermissionChecker, which also takes app-op state
                // into account.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    permissionResult = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
                } else {
                    permissionResult = PermissionChecker.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
                }
            } else {
                permissionResult = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
            }
            return permissionResult == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            return false;
        }
    }

    static String getImei(Context context) {
        try {
            // Any throwable from DeviceUtil is logged and turned into an empty string.
            return DeviceUtil.getImei(context);
        } catch (Throwable th) {
            LogUtil.e("获取设备ID失败!");
            return "";
        }
    }

    static String getEmptyId(Context context) {
        return "";
    }
}
