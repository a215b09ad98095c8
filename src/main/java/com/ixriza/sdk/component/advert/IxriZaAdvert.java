/*
 * Static entry points for the advert component. Each call forwards its arguments to the
 * AdvertManager singleton, which does the initialization, preloading, loading, readiness checks
 * and audio settings. Every method except getAdvertPlatform first calls
 * CheckUtil.mustCallAfterSdkFullyInitialize, so these calls belong after the core SDK has finished
 * initializing.
 */
package com.ixriza.sdk.component.advert;

import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback;
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.util.CheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IxriZaAdvert {

    /**
     * These key constants are exposed to callers, but this class never reads them; init passes the
     * config and extras maps straight through to AdvertManager.
     */
    public static final String KEY_APPLICATION_MUTE = "kAdApplicationMute";
    public static final String KEY_APPLICATION_VOLUME = "kAdApplicationVolume";
    public static final String KEY_CHILD_DIRECTED_TREATMENT = "kAdTagForChildDirectedTreatment";
    public static final String KEY_MAX_CONTENT_RATING = "kAdMaxAdContentRating";
    public static final String KEY_UNDER_AGE_CONSENT = "kAdTagForUnderAgeOfConsent";

    /**
     * Initializes the Advert Component with the game activity.
     *
     * @param listener Notified when initialization has completed.
     */
    public static void init(Map<String, Object> config, Map<String, Object> extras, OnInitCompleteCallback listener) {
        // The check runs first, so a call made too early is handled by CheckUtil before
        // AdvertManager is reached.
        CheckUtil.mustCallAfterSdkFullyInitialize();
        // The game activity is taken from IxriZaCore at call time, so initialization must happen
        // after that activity is available.
        AdvertManager.getInstance().init(IxriZaCore.getGameActivity(),config, extras, listener);
    }

    /**
     * Preloads one described ad; preloadWithInfos below takes a list and reports through the same
     * callback type.
     */
    public static void preloadWithInfo(AdPreloadInfo preloadInfo, OnAdPreloadResultCallback onAdPreloadResultCallback) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AdvertManager.getInstance().preLoadAd(preloadInfo, onAdPreloadResultCallback);
    }

    public static void preloadWithInfos(List<AdPreloadInfo> preloadInfos, OnAdPreloadResultCallback onAdPreloadResultCallback) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AdvertManager.getInstance().preLoadAds(preloadInfos, onAdPreloadResultCallback);
    }

    /**
     * This call passes no request of its own, so what it starts is decided entirely inside
     * AdvertManager.
     */
    public static void startPreload() {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AdvertManager.getInstance().startPreload();
    }

    public static void loadWithAdUnitID(String adUnitID, OnAdLoadResultCallback callback) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        // This overload has no extra data and passes null as extraInfo, so AdvertManager has to
        // accept a null map here.
        AdvertManager.getInstance().loadWithAdUnitID(adUnitID, callback, null);
    }

    public static void loadWithAdUnitID(String adUnitID, OnAdLoadResultCallback callback, HashMap<String, Object> extraInfo) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AdvertManager.getInstance().loadWithAdUnitID(adUnitID, callback, extraInfo);
    }

    public static ADRewardedAd isReady(String placement, String placementKey, HashMap<String, Object> extraInfo) {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        // Delegates to the four-argument overload with an empty string as the tag, and that
        // overload repeats the SDK check before asking AdvertManager.
        return isReady(placement, placementKey, "", extraInfo);
    }

    public static ADRewardedAd isReady(String placement, String placementKey, String tag, HashMap<String, Object> extraInfo) {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        return AdvertManager.getInstance().isReady(placement, placementKey, tag, extraInfo);
    }

    public static boolean hasLoadedAd(String placement) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        return AdvertManager.getInstance().hasLoadedAd(placement);
    }

    /**
     * The volume is handed over as given; this class does no range check on it.
     */
    public static void setAppVolume(float volume) {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        AdvertManager.getInstance().setAppVolume(volume);
    }

    public static void setAppMuted(boolean muted) {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        AdvertManager.getInstance().setAppMuted(muted);
    }

    /**
     * The identifiers are passed on as given; a null or empty list is not filtered here.
     */
    public static void setTestDeviceIdentifiers(List<String> testDeviceIdentifiers) {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        AdvertManager.getInstance().setTestDeviceIdentifiers(testDeviceIdentifiers);
    }

    public static void openAdInspector() {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        AdvertManager.getInstance().openAdInspector();
    }

    /**
     * This is the only method here that skips the SDK-initialized check, so it can be queried
     * whenever the AdvertManager singleton can be reached.
     */
    public static String getAdvertPlatform() {
        return AdvertManager.getInstance().getAdvertPlatform();
    }
}
