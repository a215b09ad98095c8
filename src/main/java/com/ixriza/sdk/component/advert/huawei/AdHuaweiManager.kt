/*
 * Acts as the Huawei ads platform behind IAdvertPlatformInstance and is used as one shared
 * instance. init stores the context on the reward repository, applies the config around HwAds.init
 * and reports the result. Ad loading, preloading and readiness calls go to that single reward
 * repository, consent calls go to AdHuaweiConsentManager, and volume and mute go straight to
 * HwAds.
 */
package com.ixriza.sdk.component.advert.huawei

import android.content.Context
import com.huawei.hms.ads.HwAds
import com.ixriza.sdk.component.advert.base.BaseAdvertRepository
import com.ixriza.sdk.component.advert.base.IAdvertPlatformInstance
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import java.util.LinkedHashMap

class AdHuaweiManager private constructor() : IAdvertPlatformInstance {

    companion object {
        private val manager = AdHuaweiManager()

        @JvmStatic
        fun getInstance(): AdHuaweiManager {
            return manager
        }
    }

    /**
     * Parses the ad config and pushes it into the HwAds SDK during init.
     */
    var adMobConfig = AdHuaweiConfig()
    /**
     * Holds the placement from the most recent isReady call; it is empty until then.
     */
    internal var placementId: String = ""

    internal val adapter = "HwAds"

    private val rewardAdRepository: BaseAdvertRepository = AdHuaweiRewardAdRepository()

    override fun init(
        context: Context,
        mediationConfig: Map<String, Any?>?,
        adConfig: Map<String, Any?>?,
        initCallback: OnInitCompleteCallback?
    ) {
        // Stored first, so that setConsentStatus and openConsentTestModel, which need this
        // context, work after init.
        rewardAdRepository.context = context

        adMobConfig.initConfig(adConfig)

        adMobConfig.setConfigBeforeInit()

        var initComplete = false

        // Each map holds one entry under the adapter name. On success it is 1 and READY; if
        // HwAds.init throws, it is 0 and NOT_READY.
        val initResultMap: MutableMap<String, Int> = LinkedHashMap()
        val initStatusMap: MutableMap<String, String> = LinkedHashMap()

        try {
            HwAds.init(context.applicationContext)
            initResultMap[adapter] = 1
            initStatusMap[adapter] = "state = 1; READY"
            initComplete = true
        } catch (e: Exception) {
            initResultMap[adapter] = 0
            initStatusMap[adapter] = "state = 0; NOT_READY"
        }

        // Runs even when HwAds.init threw, so the request options are still set.
        adMobConfig.setConfigAfterInit()

        reportInitES(context, initStatusMap)

        // Reports false with a result of 0 when HwAds.init threw.
        initCallback?.onInitComplete(initComplete, initResultMap)
    }

    override fun preLoadAds(adPreloadInfos: List<AdPreloadInfo>, preloadCallback: OnAdPreloadResultCallback?) {
        rewardAdRepository.preloadAds(adPreloadInfos, preloadCallback)
    }

    override fun startPreload() {
        rewardAdRepository.startPreload()
    }

    override fun loadWithAdUnitID(adUnitID: String, callback: OnAdLoadResultCallback?, ext: Map<String, Any?>?) {
        rewardAdRepository.loadWithAdUnitID(adUnitID, callback, ext)
    }

    override fun isReady(
        adUnitID: String, placementId: String, uuid: String, ext: Map<String, Any?>?
    ): ADRewardedAd? {
        // Remembered so that getPlacementId returns the placement of the last readiness check.
        this.placementId = placementId
        return rewardAdRepository.isReady(adUnitID, placementId, uuid, ext)
    }

    override fun getPlacementId(): String = placementId

    override fun hasLoadedAd(adUnitID: String): Boolean {
        return rewardAdRepository.hasLoadedAd(adUnitID)
    }

    override fun checkConsent(context: Context, callback: OnCheckConsentCallback?) {
        AdHuaweiConsentManager.getInstance().checkConsentStatus(context, callback)
    }

    override fun setConsentStatus(status: Int) {
        // Does nothing until init has stored a context.
        if (rewardAdRepository.context != null) {
            AdHuaweiConsentManager.getInstance().setConsentStatus(rewardAdRepository.context!!, status)
        }
    }

    override fun getConsentStatus(): Int {
        return AdHuaweiConsentManager.getInstance().getConsentStatus()
    }

    override fun openConsentTestModel(context: Context) {
        // Uses the context stored by init rather than the one passed in, and does nothing before
        // init.
        if (rewardAdRepository.context != null) {
            AdHuaweiConsentManager.getInstance().openConsentTestModel(rewardAdRepository.context!!)
        }
    }

    /**
     * Applies directly to HwAds, apart from the volume held in the config.
     */
    override fun setAppVolume(volume: Float) {
        HwAds.setVideoVolume(volume)
    }

    override fun setAppMuted(sound: Boolean) {
        HwAds.setVideoMuted(sound)
    }

    override fun getAdvertPlatform(): String {
        return AdvertPlatform.AdHuawei.getPlatformName()
    }

    /**
     * Reporting initialization information. Execute when executing the advertising platform init method
     *
     * @param context Context
     * @param initStatusMap init status map
     */
    private fun reportInitES(context: Context, initStatusMap: Map<String, Any>) {
        // Only the status map is reported; the first argument is an empty string.
        AdHuaweiReportES.reportAdInit("", initStatusMap)
    }

    internal fun preloadWithUnitID(adUnitID: String) {
        rewardAdRepository.preloadWithUnitID(adUnitID)
    }

    internal fun removeAd(adRewardedAd: ADRewardedAd) {
        rewardAdRepository.removeAd(adRewardedAd)
    }

    /**
     * Has no effect for this platform.
     */
    override fun openAdInspector(context: Context) {
    }

    /**
     * Test devices are not set through this method for this platform.
     */
    override fun setTestDeviceIdentifiers(testDeviceIds: List<String>) {

    }
}
