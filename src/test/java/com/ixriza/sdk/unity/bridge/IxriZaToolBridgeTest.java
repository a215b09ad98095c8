/*
 * Sets device values through Robolectric shadows (SIM operator, memory info, storage stats), then
 * calls IxriZaTool bridge methods and compares their replies with those values. It also checks the
 * intents the game starts, the callbacks Unity receives by id, and the content observers the
 * screenshot monitor adds and removes. ImageStore is registered as the media store's provider, so
 * a change notification on the images URI leads to a query that finds its single row.
 */
package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.call;
import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

/** The tool bridge as a Unity game calls it, answered by OMTToolKit from the device. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaToolBridgeTest {

    @Test
    public void unityReadsTheDeviceAndUsesItsTools() throws Exception {
        ExampleGameActivity game = GameRun.start();
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46001");
        shadowOf(telephony).setSimOperatorName("Unicom");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1 GB of 4 KB blocks, half of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 131072, 131072);

        assertEquals("46001", result("u3d_carrier"));
        assertEquals("Unicom", result("u3d_carrierName"));
        assertEquals(Build.VERSION.RELEASE, result("u3d_OSVersion"));
        assertEquals(Locale.getDefault().getLanguage(), result("u3d_deviceLanguage"));
        // Memory comes back in megabytes. Used memory is total minus available: 4096 - 1024 =
        // 3072.
        assertEquals(4096, result("u3d_getTotalMemory"));
        assertEquals(1024, result("u3d_getAvailableMemory"));
        assertEquals(3072, result("u3d_getUsedMemory"));
        // 262144 blocks × 4096 bytes is 1024 MB in total, and the 131072 available blocks give 512
        // MB.
        assertEquals(1024, result("u3d_getTotalDiskSpace"));
        assertEquals(512, result("u3d_getAvailableDiskSpace"));
        // The height depends on the screen, so only a positive value is required.
        assertTrue((Integer) result("u3d_getStatusBarHeight") > 0);
        // Only the type of the answer is checked, not which value the rule yields.
        assertTrue(call("IxriZaTool", "u3d_checkEmulator", json("rule", 1)).get("result") instanceof Integer);

        // no cutout on this screen: sync, 1900 and the flag agree
        assertEquals(false, result("u3d_isNotchScreen"));
        // The sync variant returns JSON text, while the async one below posts the same isNotch
        // flag as callback 1900.
        assertFalse(new JSONObject((String) result("u3d_getNotchScreenSync")).getBoolean("isNotch"));
        call("IxriZaTool", "u3d_getNotchScreen", null);
        assertFalse(UnityRun.awaitCallback(1900, 2000).getBoolean("isNotch"));
        call("IxriZaTool", "u3d_getUsedMemoryForApp", null);
        // Only the presence of usedMemory is checked, since the app's memory use varies.
        assertTrue(UnityRun.awaitCallback(1906, 5000).has("usedMemory"));

        // base62 both ways
        String encoded = (String) call("IxriZaTool", "u3d_base62Encode", json("input", "Hello")).get("result");
        // The encoded form is compared with a fixed string, so any change to the encoding breaks
        // this line before the round trip is tested.
        assertEquals("5TP3P3v", encoded);
        assertEquals("Hello", call("IxriZaTool", "u3d_base62Decode", json("input", encoded)).get("result"));

        // stores and other apps: the game's store page, TapTap's for a TapTap link, a deep link (1905)
        assertEquals(true, call("IxriZaTool", "u3d_openAppStore", json("url", "")).get("result"));
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
        // The started intent must target the package named by the link's from parameter.
        call("IxriZaTool", "u3d_openAppStore", json("url", "https://www.taptap.cn/app/1?from=com.taptap"));
        assertEquals("com.taptap", shadowOf(game).getNextStartedActivity().getPackage());
        call("IxriZaTool", "u3d_openExternalApp", json("url", "othergame://open"));
        assertTrue(UnityRun.awaitCallback(1905, 1000).getBoolean("isSuccess"));
        Intent deepLink = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals("othergame://open", deepLink.getDataString());
        // With checkActivities(true), starting an activity that nothing resolves fails. The second
        // open therefore reports isSuccess false.
        shadowOf(game.getApplication()).checkActivities(true);
        call("IxriZaTool", "u3d_openExternalApp", json("url", "othergame://open"));
        // get(1) is the second 1905 message, and its payload sits under method_params.
        assertFalse(UnityRun.callbacks(1905).get(1).getJSONObject("method_params").getBoolean("isSuccess"));

        // a new screenshot in the image store reaches Unity (1902) until the monitor is off
        Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY);
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The observer count is taken before enabling, so disabling must bring it back to exactly
        // this number.
        int observers = shadowOf(game.getContentResolver()).getContentObservers(images).size();
        call("IxriZaTool", "u3d_enableScreenScreenshotMonitor", null);
        // Signals a change in the images collection, as the system would for a new screenshot.
        game.getContentResolver().notifyChange(images, null);
        assertEquals(ImageStore.PATH, UnityRun.awaitCallback(1902, 2000).getString("path"));
        call("IxriZaTool", "u3d_disableScreenScreenshotMonitor", null);
        assertEquals(observers, shadowOf(game.getContentResolver()).getContentObservers(images).size());

        // the app review's first-commit body is empty: true, and no 1903/1904
        assertEquals(true, call("IxriZaTool", "u3d_showAppReview", new JSONObject()).get("result"));
        GameRun.idle(300);
        // showAppReview answers true at once. After 300 ms, neither 1903 nor 1904 may have been
        // posted.
        assertTrue(UnityRun.callbacks(1903).isEmpty() && UnityRun.callbacks(1904).isEmpty());
    }

    private static Object result(String method) throws Exception {
        // Calls with no arguments and returns the reply's result value, whatever its type.
        return call("IxriZaTool", method, null).get("result");
    }

    /** The device's image store (stand-in): one screenshot, added just now. */
    public static class ImageStore extends ContentProvider {
        /**
         * This is the path the query returns, and the path the 1902 callback must carry.
         */
        static final String PATH = "/sdcard/Pictures/Screenshots/Screenshot_20260101.png";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection. The row's values are
            // positional: path, file name, then the time in seconds.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The current time in seconds keeps the row looking newly added whenever the monitor
            // queries.
            cursor.addRow(new Object[]{PATH, "Screenshot_20260101.png", System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
