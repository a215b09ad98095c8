/*
 * Wraps Android services in static calls: telephony, memory, disk, display cutout, emulator
 * checks, app store and deep-link launching, a screenshot watcher and a Base62 codec. Calls that
 * use their activity accept null and then return or report an empty string, zero, false or null.
 * Memory and disk sizes are bytes divided by 1024*1024 with integer truncation. The only shared
 * state is the screenshot observer and the application context it was registered on, swapped under
 * the class lock. Asynchronous results (app memory, screenshot paths, cutout) reach their
 * listeners on the main thread.
 */
package com.ixriza.sdk.component.toolkit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.ixriza.sdk.component.daemon.EnvironmentInspector;
import com.ixriza.sdk.component.daemon.emulator.EmulatorCheckUtilV2;
import com.ixriza.sdk.component.toolkit.callback.AppUsedMemoryListener;
import com.ixriza.sdk.component.toolkit.callback.OpenExternalAppListener;
import com.ixriza.sdk.component.toolkit.callback.ScreenshotListener;
import com.ixriza.sdk.component.toolkit.notch.callback.OnNotchScreenListener;
import com.ixriza.sdk.component.toolkit.notch.model.NotchProperty;
import com.ixriza.sdk.component.util.LogUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Device facts and small device actions for the game. Memory and disk sizes are in MB.
 */
public class OMTToolKit {
    /**
     * The index of a character is its digit value, so '0' is 0, 'A' is 10 and 'a' is 36.
     */
    private static final String BASE62 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final BigInteger SIXTY_TWO = BigInteger.valueOf(62);
    /**
     * Integer division truncates, so 1,572,864 bytes becomes 1 MB.
     */
    private static final long MB = 1024L * 1024L;
    /** A new image counts as a screenshot when it was added this many seconds ago at most. */
    private static final long SCREENSHOT_MAX_AGE_SECONDS = 10;
    /** Every inspector of EmulatorCheckUtilV2 (QEMU, build, ABI, CPU). */
    private static final int ALL_EMULATOR_INSPECTORS = 15;

    /**
     * Set and cleared together with screenshotContext, so disableScreenshotMonitor unregisters
     * from the same resolver the observer was registered on.
     */
    private static ContentObserver screenshotObserver;
    private static Context screenshotContext;

    private static TelephonyManager telephony(Activity activity) {
        return activity == null ? null : (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM operator's MCC+MNC, e.g. "46001"; empty without a SIM. */
    public static String getCarrier(Activity activity) {
        TelephonyManager manager = telephony(activity);
        String carrier = manager == null ? null : manager.getSimOperator();
        return carrier == null ? "" : carrier;
    }

    public static String getCarrierName(Activity activity) {
        TelephonyManager manager = telephony(activity);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Opens url in the app store (the game's own store page when url is empty); false when
     * nothing can open it.
     */
    public static boolean openAppStore(Activity activity, String url) {
        if (activity == null) {
            return false;
        }
        String target = TextUtils.isEmpty(url) ? "market://details?id=" + activity.getPackageName() : url;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * With a null activity the MemoryInfo stays unfilled, so availMem and totalMem are 0 and the
     * callers report 0 MB.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Activity activity) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (activity != null) {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            manager.getMemoryInfo(info);
        }
        return info;
    }

    public static long getAvailableMemory(Activity activity) {
        return memoryInfo(activity).availMem / MB;
    }

    public static long getTotalMemory(Activity activity) {
        return memoryInfo(activity).totalMem / MB;
    }

    public static long getUsedMemory(Activity activity) {
        ActivityManager.MemoryInfo info = memoryInfo(activity);
        // Both figures come from one snapshot and are subtracted before dividing: 5,905,580,032 -
        // 2,147,483,648 bytes is 3584 MB.
        return (info.totalMem - info.availMem) / MB;
    }

    /**
     * Reads this app's memory (total PSS) off the main thread; the listener hears on the main
     * thread.
     */
    public static void useMemoryForApp(final Activity activity, final AppUsedMemoryListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Each call starts a new thread for the lookup; the result is posted back through a
        // main-looper Handler.
        new Thread(() -> {
            int usedMemory = 0;
            Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                // getTotalPss is in KB, so 153,600 KB becomes 150 MB; a null or empty result
                // leaves 0.
                usedMemory = infos[0].getTotalPss() / 1024;
            }
            final int result = usedMemory;
            new Handler(Looper.getMainLooper()).post(() -> listener.onUsedMemory(result));
        }, "ixriza-app-memory").start();
    }

    public static boolean isNotchScreen(Activity activity) {
        NotchProperty property = getNotchProperty(activity);
        // A null property (no activity or window) counts as no notch.
        return property != null && property.isNotch();
    }

    public static boolean isEmulator(Activity activity) {
        return EmulatorCheckUtilV2.mayOnEmulator(ALL_EMULATOR_INSPECTORS);
    }

    /**
     * The result of EnvironmentInspector for rule (1..7); -1 when it could not be read.
     */
    public static int checkEmulator(Activity activity, int rule) {
        return EnvironmentInspector.checkEmulator(rule);
    }

    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Reads the cutout once the window is laid out. Error -1 without an activity or a window.
     */
    public static void notchScreen(final Activity activity, final OnNotchScreenListener listener) {
        if (listener == null) {
            return;
        }
        if (activity == null || activity.getWindow() == null) {
            listener.onNotchError(-1, "activity or window is null");
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // Posting to the decor view runs the read on the UI thread after pending layout, once root
        // window insets are attached; getRootWindowInsets is null for a detached view.
        decorView.post(() -> listener.onNotchComplete(readNotch(decorView)));
    }

    /**
     * The cutout as now known; null without an activity or a window. Before API 28 there is none.
     */
    public static NotchProperty getNotchProperty(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return readNotch(activity.getWindow().getDecorView());
    }

    private static NotchProperty readNotch(View decorView) {
        NotchProperty property = new NotchProperty();
        // DisplayCutout exists from API 28; on earlier releases the default property is returned:
        // no notch, zero height, zero insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            // A cutout without bounding rects counts as none. The notch height is always the top
            // safe inset, even when the cutout is at the side or bottom.
            if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                property.setNotch(true);
                property.setNotchHeight(cutout.getSafeInsetTop());
                property.setSafeInsets(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return property;
    }

    /**
     * Watches the image store; an image added within the last seconds whose path or name holds
     * "screenshot" goes to the listener. A new call replaces the previous monitor.
     */
    public static synchronized void enableScreenshotMonitor(Activity activity, final ScreenshotListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        // Unregistering the earlier observer first keeps at most one registered through this
        // class.
        disableScreenshotMonitor();
        final Context context = activity.getApplicationContext();
        screenshotContext = context;
        screenshotObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            // onChange can fire more than once for the same newest image; each observer passes a
            // given path on only once in a row.
            private String lastPath;

            @Override
            public void onChange(boolean selfChange) {
                // The Handler uses the main looper, so onChange and this query run on the main
                // thread.
                String path = latestScreenshot(context);
                if (path != null && !path.equals(lastPath)) {
                    lastPath = path;
                    listener.doScreenshot(path);
                }
            }
        };
        // notifyForDescendants is true, so changes to single image URIs under the collection also
        // trigger onChange.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
    }

    public static synchronized void disableScreenshotMonitor() {
        if (screenshotObserver != null && screenshotContext != null) {
            screenshotContext.getContentResolver().unregisterContentObserver(screenshotObserver);
        }
        screenshotObserver = null;
        screenshotContext = null;
    }

    private static String latestScreenshot(Context context) {
        // The projection order fixes the column indexes 0, 1 and 2 read below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Only the newest row by DATE_ADDED is checked; a null cursor or no rows gives null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            long added = cursor.getLong(2);
            // DATE_ADDED is in seconds since the epoch, so now is too: added at 1000 with now 1008
            // passes, with now 1011 it is too old.
            long now = System.currentTimeMillis() / 1000;
            boolean isScreenshot = (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot"))
                    || (name != null && name.toLowerCase(Locale.ROOT).contains("screenshot"));
            if (isScreenshot && now - added <= SCREENSHOT_MAX_AGE_SECONDS) {
                // When DATA is null the display name stands in for the path.
                return path != null ? path : name;
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    private static StatFs dataStat() {
        // Sizes are for the partition holding the data directory.
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    public static long getTotalDiskSpace(Activity activity) {
        return dataStat().getTotalBytes() / MB;
    }

    public static long getAvailableDiskSpace(Activity activity) {
        return dataStat().getAvailableBytes() / MB;
    }

    /**
     * Opens url (a deep link of another app); the listener hears whether an app took it.
     */
    public static void openExternalApp(Activity activity, String url, OpenExternalAppListener listener) {
        // The listener hears false for a null activity, an empty url or no handling app; any other
        // exception from startActivity propagates and the listener is not called.
        boolean opened = false;
        if (activity != null && !TextUtils.isEmpty(url)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                opened = true;
            } catch (ActivityNotFoundException e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
        if (listener != null) {
            listener.openResult(opened);
        }
    }

    /**
     * Base62 (0-9, A-Z, a-z) of the UTF-8 bytes of input; each leading zero byte is one '0'.
     */
    public static String base62Encode(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        // Signum 1 reads the bytes as an unsigned big-endian number, so a first byte of 0x80 or
        // more stays positive.
        BigInteger value = new BigInteger(1, bytes);
        // Digits come out least significant first and are reversed at the end: "A" is byte 65 =
        // 1*62 + 3, giving "31", reversed "13".
        while (value.signum() > 0) {
            BigInteger[] divRem = value.divideAndRemainder(SIXTY_TWO);
            out.append(BASE62.charAt(divRem[1].intValue()));
            value = divRem[0];
        }
        for (int i = 0; i < bytes.length && bytes[i] == 0; i++) {
            out.append('0');
        }
        return out.reverse().toString();
    }

    /**
     * The text that base62Encode turned into input; IllegalArgumentException for a character
     * outside the alphabet.
     */
    public static String base62Decode(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        int zeros = 0;
        // Each leading '0' stands for one zero byte, mirroring the encoder: "013" gives one zero
        // byte and digits "13".
        while (zeros < input.length() && input.charAt(zeros) == '0') {
            zeros++;
        }
        BigInteger value = BigInteger.ZERO;
        for (int i = zeros; i < input.length(); i++) {
            int digit = BASE62.indexOf(input.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("not base62: " + input.charAt(i));
            }
            // Horner's rule: "13" is 1*62 + 3 = 65.
            value = value.multiply(SIXTY_TWO).add(BigInteger.valueOf(digit));
        }
        // A zero value adds no magnitude bytes, so "00" decodes to exactly two zero bytes.
        byte[] magnitude = value.signum() == 0 ? new byte[0] : value.toByteArray();
        // toByteArray prefixes a 0x00 sign byte when the top bit is set, e.g. 200 becomes [0x00,
        // 0xC8]; dropping it leaves only the zeros counted above.
        int skip = magnitude.length > 0 && magnitude[0] == 0 ? 1 : 0;
        byte[] bytes = new byte[zeros + magnitude.length - skip];
        System.arraycopy(magnitude, skip, bytes, zeros, magnitude.length - skip);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
