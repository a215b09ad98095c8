/*
 * Defines what each ad platform integration must provide: SDK setup from nullable mediation and ad
 * configs, consent handling, volume and test-device settings, and rewarded ad loading keyed by ad
 * unit id. Setup, consent and loading report through optional callbacks, while isReady returns the
 * loaded ad directly, so a caller loads first and then asks isReady for an ADRewardedAd.
 */
package com.ixriza.sdk.component.advert.base

import android.content.Context
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo

interface IAdvertPlatformInstance {

    /**
     * 当前广告配置的广告平台
     */
    fun getAdvertPlatform(): String

    /**
     * 当前的广告位id，即前端配置的广告应该在哪个广告位展示
     */
    fun getPlacementId(): String

    /**
     * 是否已经加载过广告
     */
    fun hasLoadedAd(adUnitID: String): Boolean

    /**
     * 初始化SDK
     *
     * @param context Context
     * @param adConfig Map<String, Any?>
     * @param initCallback OnInitCompleteCallback
     */
    fun init(
        context: Context,
        mediationConfig: Map<String, Any?>?,
        adConfig: Map<String, Any?>?,
        initCallback: OnInitCompleteCallback?
    )

    /**
     * 设置测试设备
     */
    fun setTestDeviceIdentifiers(testDeviceIds: List<String>)

    /**
     * 设置SDK音量大小
     */
    fun setAppVolume(volume: Float)

    /**
     * SDK静音
     */
    fun setAppMuted(sound: Boolean)

    /**
     * 向用户请求同意广告
     *
     * @param context Context
     */
    fun checkConsent(context: Context, callback: OnCheckConsentCallback?)

    /**
     * 设置同意广告状态
     */
    fun setConsentStatus(status: Int)

    /**
     * 获取同意广告状态
     */
    fun getConsentStatus(): Int

    /**
     * 打开adInspector界面
     *
     * @param context Context
     */
    fun openAdInspector(context: Context)

    /**
     * 开启测试模式
     */
    fun openConsentTestModel(context: Context)

    /**
     * Each AdPreloadInfo describes one preload request, and the callback may be null.
     */
    fun preLoadAds(adPreloadInfos: List<AdPreloadInfo>, preloadCallback: OnAdPreloadResultCallback?)

    /**
     * Loads one ad unit. ext defaults to null so callers can omit it, and the result arrives only
     * through the nullable callback.
     */
    fun loadWithAdUnitID(adUnitID: String, callback: OnAdLoadResultCallback?, ext: Map<String, Any?>? = null)

    /**
     * Takes no arguments, so what it preloads comes from state the implementation already holds.
     */
    fun startPreload()

    /**
     * Returns a ready ad for the unit, or null when there is none. placementId and uuid are passed
     * along with the unit id.
     */
    fun isReady(adUnitID: String, placementId: String, uuid: String, ext: Map<String, Any?>? = null): ADRewardedAd?

}
