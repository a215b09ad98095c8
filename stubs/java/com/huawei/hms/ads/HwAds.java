/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads;

import android.content.Context;

/**
 * Holds the global ad settings. init marks the SDK ready; ads load only after it.
 */
public class HwAds {

    private static volatile boolean initialized = false;
    private static volatile float videoVolume = 1f;
    private static volatile boolean videoMuted = false;
    private static volatile RequestOptions requestOptions = null;

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public static float getVideoVolume() {
        return videoVolume;
    }

    public static void setVideoMuted(boolean muted) {
        videoMuted = muted;
    }

    public static boolean isVideoMuted() {
        return videoMuted;
    }

    /**
     * Null until options are set.
     */
    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
