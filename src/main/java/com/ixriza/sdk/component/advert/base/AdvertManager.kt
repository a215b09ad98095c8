/*
 * Holds one registered ad platform and forwards each ad, consent and audio call to it, so
 * registerPlatformInstance must run before init or everything falls back to failure or default
 * results. The init method stores the context, reads the preload timeout from server config, hands
 * the configs to the platform and then fetches the union id. State lives in a single eager
 * instance, and the context is shared with the consent and inspector calls.
 */
package com.ixriza.sdk.component.advert.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixriza.sdk.component.advert.base.consent.AbsConsent
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.report.AdvertReportES
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.serverconfig.ServerConfigManager
import com.ixriza.sdk.core.util.Reflection
import com.ixriza.sdk.core.util.ThreadPool
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

class AdvertManager private constructor() {

    companion object {

        const val TAG = "advert"

        private val manager = AdvertManager()

        @JvmStatic
        fun getInstance(): AdvertManager {
            return manager
        }

    }

    /**
     * Set by init or setContextIfAbsent; reading it before either runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Null until registerPlatformInstance runs; each forwarding method treats null as having no
     * platform.
     */
    private var adPlatformInstance: IAdvertPlatformInstance? = null

    /**
     * Defaults to 120 seconds and changes only when init parses a positive integer from server
     * config.
     */
    var adLoadTimeoutSeconds: Int = 120

    private set

    /**
     * Bound to the main looper; AbsAdvertCheckConsent posts consent callbacks through it when they
     * finish off the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 加载广告的线程池
     */
    val infrequentlyExecutor: ExecutorService by lazy {
        // No core threads, no upper limit and a SynchronousQueue, so each task goes to an idle
        // thread or starts a new one; idle threads end after 60 seconds. Built on first access.
        ThreadPool.newCustomExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            "advert_loader",
            null
        )
    }
    
    fun init(
        context: Context,
        mediationConfig: Map<String, Any?>?,
        adConfig: Map<String, Any?>?,
        initCallback: OnInitCompleteCallback?
    ) {
        this.context = context
        // Runs on every init call; a missing or invalid setting keeps the current value.
        setAdPreloadTimeoutBySetting()

        LogUtil.d(TAG, "当前启用的广告平台是:${adPlatformInstance?.javaClass}")

        // With no platform, the callback gets false and null and a failure is reported, but the
        // union id fetch below still runs.
        if (adPlatformInstance == null) {
            initCallback?.onInitComplete(false, null)
            reportInitFail()
        } else {
            adPlatformInstance?.init(this.context, mediationConfig, adConfig, initCallback)
        }
        AdvertUnionIdManager.getInstance().fetchUnionId(this.context)
    }

    /**
     * Lets the consent calls that come before init (OMTAdConsent) use the caller's context; init
     * replaces it.
     */
    fun setContextIfAbsent(context: Context) {
        // Only fills an empty context; init always overwrites it.
        if (!this::context.isInitialized) this.context = context
    }

    fun registerPlatformInstance(platformInstance: IAdvertPlatformInstance) {
        // Replaces any earlier instance without checks.
        adPlatformInstance = platformInstance
    }

    fun preLoadAd(
        adPreloadInfo: AdPreloadInfo,
        preloadCallback: OnAdPreloadResultCallback?,
    ) {
        preLoadAds(listOf(adPreloadInfo), preloadCallback)
    }

    fun preLoadAds(
        adPreloadInfos: List<AdPreloadInfo>,
        preloadCallback: OnAdPreloadResultCallback?,
    ) {
        // With no platform the request is dropped and the callback is never called.
        adPlatformInstance?.preLoadAds(adPreloadInfos, preloadCallback)
    }

    fun startPreload() {
        adPlatformInstance?.startPreload()
    }

    fun loadWithAdUnitID(
        adUnitID: String,
        callback: OnAdLoadResultCallback?,
        ext: Map<String, Any>? = null
    ) {
        if (adPlatformInstance == null) {
            // Unlike preloading, a missing platform is reported to the caller with code -1.
            callback?.onLoadComplete(null, AdvertError(-1, "ad platform is null!!"))
        } else {
            adPlatformInstance?.loadWithAdUnitID(adUnitID, callback, ext)
        }
    }

    fun isReady(
        adUnitID: String,
        placementId: String,
        uuid: String,
        ext: Map<String, Any?>? = null
    ) : ADRewardedAd? {
        if (adPlatformInstance == null) return null
        return adPlatformInstance?.isReady(adUnitID, placementId, uuid, ext)
    }

    fun getPlacementId(): String? { 
        return if (adPlatformInstance != null) {
            adPlatformInstance?.getPlacementId()
        } else null
    }

    fun hasLoadedAd(adUnitID: String): Boolean {
        // The elvis turns a null result from the safe call into false.
        return adPlatformInstance != null && adPlatformInstance?.hasLoadedAd(adUnitID) ?: false
    }

    fun checkConsentStatus(callback: OnCheckConsentCallback?) {
        if (adPlatformInstance != null) {
            // Uses the context, so this throws if neither init nor setContextIfAbsent ran first.
            adPlatformInstance?.checkConsent(this.context, callback)
        } else {
            // Delivered at once on the caller's thread.
            callback?.onCheckConsentStatus(false, AbsConsent.STATUS_UNKNOWN)
        }

    }

    fun setConsentStatus(status: Int) {
        adPlatformInstance?.setConsentStatus(status)
    }

    fun getConsentStatus(): Int {
        return adPlatformInstance?.getConsentStatus() ?: AbsConsent.STATUS_UNKNOWN
    }

    fun setTestDeviceIdentifiers(testDeviceIds: List<String>) {
        adPlatformInstance?.setTestDeviceIdentifiers(testDeviceIds)
    }

    fun openConsentTestModel() {
        adPlatformInstance?.openConsentTestModel(this.context)
    }

    fun setAppVolume(volume: Float) {
        adPlatformInstance?.setAppVolume(volume)
    }

    fun setAppMuted(sound: Boolean) {
        adPlatformInstance?.setAppMuted(sound)
    }

    fun openAdInspector() {
        adPlatformInstance?.openAdInspector(context)
    }

    fun reportInitFail() {
        val sdkConfig = SDKConfigManager.getSDKConfig()
        // AdMob is the default; if any configured module contains "huawei" in any case, Huawei is
        // reported instead, e.g. modules ["core", "HuaweiAds"] give Huawei.
        var adPlatformName = AdvertPlatform.AdMob.getPlatformName()
        sdkConfig?.modules?.forEach {
            if (it.contains("huawei", true)) {
                adPlatformName = AdvertPlatform.AdHuawei.getPlatformName()
            }
        }
        AdvertReportES.reportAdPlatformInit(adPlatformName, Exception("初始化广告平台失败：确认是否有配置"))
    }

    fun getAdvertPlatform(): String {
        return adPlatformInstance?.getAdvertPlatform() ?: ""
    }

    private fun setAdPreloadTimeoutBySetting() {
        try {
            // Looked up by reflection; any throwable is only logged and the timeout stays as it
            // was.
            val value = Reflection.invokeInstanceMethod(ServerConfigManager.getInstance().getServerConfig(), "getAdPreloadTimeout", null)
            // Only a String is accepted: "30" sets 30, while "0", "-5", "abc" or a non-String
            // leave the timeout unchanged.
            if (value is String) {
                val timeoutResult = value.toIntOrNull()
                if (timeoutResult != null && timeoutResult > 0) {
                    adLoadTimeoutSeconds = timeoutResult
                }
            }
        } catch (t: Throwable) {
            LogUtil.e(TAG, "getAdPreloadTimeout error: $t")
        }
    }

}
