/*
 * Serves the GroMore platform as a single shared IAdvertPlatformInstance. Every rewarded-ad call
 * is passed to one PangolinRewardAdRepository. init refuses devices whose memory page size is 16
 * KB. Otherwise it loads the advert map into PangolinConfig, then starts TTAdSdk on the main
 * dispatcher. The result goes both to the caller's listener and to PangolinReportES. Consent,
 * volume, mute, test devices and inspector calls do nothing, and isReady records the placement
 * that getPlacementId later returns.
 */
package com.ixriza.sdk.component.advert.gromore

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.ixriza.sdk.component.advert.base.IAdvertPlatformInstance
import com.ixriza.sdk.component.advert.base.consent.AbsConsent
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.util.sdkScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private; getInstance always returns the one eagerly created instance.
 */
class PangolinManager private constructor() : IAdvertPlatformInstance {

    private val rewardAdRepository = PangolinRewardAdRepository()

    /**
     * The page size is read once, on first access during init. A page size of 16L * 1024L = 16384
     * bytes makes the flag true and blocks init.
     */
    private val is16KBDevice by lazy {
        16L * 1024L == DeviceUtil.getPageSize()
    }

    /**
     * Empty until the first isReady call, then holds the placement passed in most recently,
     * whether or not an ad was ready.
     */
    internal var placementId = ""

    private val pangolinConfig = PangolinConfig()

    companion object {
        private val manager: PangolinManager = PangolinManager()

        @JvmStatic
        fun getInstance(): PangolinManager {
            return manager
        }
    }

    override fun getAdvertPlatform(): String {
        return AdvertPlatform.GroMore.platformName
    }

    override fun init(
        context: Context,
        appMap: Map<String, Any?>?,
        advertMap: Map<String, Any?>?,
        listener: OnInitCompleteCallback?
    ) {
        // This path logs, reports failure to the listener and returns.
        if (is16KBDevice){
            IxriZaLogger.logFatal(
                "common",
                null,
                null,
                "GroMore init failed",
                "16KB device is not supported by GroMore"
            )
            // The listener gets false with a null map, unlike an SDK failure, which passes a
            // message-to-code map.
            listener?.onInitComplete(false, null)
            return
        }
        // initConfig and setConfigBeforeInit run before initPangolin so the controller holds the
        // configured switches. initPangolin only launches a coroutine, so setConfigAfterInit does
        // not wait for the SDK start callback.
        pangolinConfig.initConfig(advertMap)
        pangolinConfig.setConfigBeforeInit()
        initPangolin(context, listener)
        pangolinConfig.setConfigAfterInit()
    }

    override fun checkConsent(activity: Context, listener: OnCheckConsentCallback?) {
        // GroMore does not track consent: the status is the fixed one of getConsentStatus.
        listener?.onCheckConsentStatus(true, getConsentStatus())
    }

    /**
     * Mute, volume, test devices, setConsentStatus, the ad inspector and the consent test model
     * all have empty bodies for this platform.
     */
    override fun setAppMuted(mute: Boolean) {
    }

    override fun setAppVolume(appVolume: Float) {
    }

    override fun setTestDeviceIdentifiers(testDeviceIDs: List<String>) {
    }

    override fun getConsentStatus(): Int {
        // The status is fixed whatever setConsentStatus was given.
        return AbsConsent.STATUS_PERSONALIZED
    }

    override fun setConsentStatus(personalizedAdsType: Int) {
    }

    override fun openAdInspector(activity: Context) {
    }

    override fun hasLoadedAd(adId: String): Boolean {
        return rewardAdRepository.hasLoadedAd(adId)
    }

    override fun openConsentTestModel(activity: Context) {
    }

    override fun isReady(
        adUnitID: String,
        placementID: String,
        uuid: String,
        extData: Map<String, Any?>?
    ): ADRewardedAd? {
        // The placement is stored before delegating, so it is recorded even when the repository
        // returns null.
        placementId = placementID
        return rewardAdRepository.isReady(adUnitID, placementID, uuid, extData)
    }

    override fun loadWithAdUnitID(
        adUnitID: String,
        listener: OnAdLoadResultCallback?,
        extData: Map<String, Any?>?
    ) {
        rewardAdRepository.loadWithAdUnitID(adUnitID, listener, extData)
    }

    /**
     * Starts a preload for one unit with no result callback; only code in this module can call it.
     */
    internal fun preloadWithUnitID(
        adUnitID: String,
        extData: Map<String, Any?>?
    ) {
        rewardAdRepository.preloadWithUnitID(adUnitID, extData)
    }

    override fun preLoadAds(
        adsInfo: List<AdPreloadInfo>,
        listener: OnAdPreloadResultCallback?
    ) {
        rewardAdRepository.preloadAds(adsInfo, listener)
    }

    /**
     * Drops the given ad from the repository, so hasLoadedAd and isReady no longer find it.
     */
    internal fun removeAd(adRewardedAd: ADRewardedAd) {
        rewardAdRepository.removeAd(adRewardedAd)
    }

    override fun startPreload() {
        rewardAdRepository.startPreload()
    }

    private fun initPangolin(context: Context, listener: OnInitCompleteCallback?) {
        // TTAdSdk.init and TTAdSdk.start run inside a coroutine on the main dispatcher, so this
        // method returns before either one finishes.
        sdkScope.launch(Dispatchers.Main) {
            TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                    .appId(SDKConfigManager.getSDKConfig().groMoreConfig.pangolinAppId)
                    .useMediation(true)
                    .customController(pangolinConfig.customController)
                    .build()
            )
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun fail(code: Int, message: String?) {
                    listener?.onInitComplete(
                        false,
                        LinkedHashMap<String, Int>().apply {
                            if (message != null) {
                                put(message, code)
                            }
                        }
                    )
                    // The report uses the key "state =" exactly as written, and "Unknown error"
                    // stands in for a null message.
                    reportInitES(
                        mutableMapOf(
                            "state =" to "state = 0; NOT_READY",
                            "code" to code,
                            "message" to (message ?: "Unknown error"),
                        )
                    )
                }

                override fun success() {
                    listener?.onInitComplete(
                        true, null
                    )
                    reportInitES(
                        mutableMapOf(
                            "state =" to "state = 1; READY",
                        )
                    )
                }

            })
        }
    }

    internal fun clearAd() {
        // Called from PangolinPlatformService when a LoginEvent with state 5 arrives, and empties
        // the repository's ads.
        rewardAdRepository.clear()
    }

    override fun getPlacementId(): String = placementId

    private fun reportInitES(resultMap: Map<String, Any>) {
        // Every init report carries the same configured app id as the init call, plus the state
        // map.
        PangolinReportES.reportAdInit(
            SDKConfigManager.getSDKConfig().groMoreConfig.pangolinAppId,
            resultMap
        )
    }
}
