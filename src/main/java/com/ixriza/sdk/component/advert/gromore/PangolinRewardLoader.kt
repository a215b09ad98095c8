/*
 * Loads one rewarded video ad and returns the result to a waiting caller. loadAd blocks on a
 * single-count latch while requestAd posts the ad request to the main handler. Each outcome stores
 * its result in adLoadResultInfo and releases the latch: an error callback, a cached-ad callback,
 * cancellation, or a thrown exception. getAdSlot builds the request and embeds a JSON map of
 * account, device and game fields from getServerSideVerificationOptions, which also reports that
 * payload. Every preload outcome goes through reportAdPreload to two reporting sinks.
 */
package com.ixriza.sdk.component.advert.gromore

import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.gson.Gson
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.AdvertUnionIdManager
import com.ixriza.sdk.component.advert.base.BaseAdLoader
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.ScreenUtil
import com.ixriza.sdk.component.util.tryCatchFinally
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.identifier.IxriZaIdentifierV2

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * GroMore激励视频广告加载
 */
class PangolinRewardLoader
constructor(
    context: Context?,
    adPreloadInfo: AdPreloadInfo,
    cache: Boolean = false
) : BaseAdLoader(context, adPreloadInfo, cache){
    // This field is written by main-thread callbacks and read by loadAd's thread after the latch
    // wait.
    private var adLoadResultInfo: AdLoadResultInfo? = null
    // This value is read once when the loader is built. loadAd waits this many seconds plus 5, so
    // 10 gives a 15-second wait.
    private val httpTimeoutSeconds: Int = AdvertManager.getInstance().adLoadTimeoutSeconds
    // The ad native is created on first use, from the current game activity.
    private val adNativeLoader: TTAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(IxriZaCore.getGameActivity())
    }
    // 2: 横屏, 1: 竖屏
    private val orientation by lazy { if(ScreenUtil.isLandscape(IxriZaCore.getApplicationContext())) 2 else 1 }
    /**
     * GroMore服务端回调参数
     */
    private fun getServerSideVerificationOptions(adPlacementId:String,ext: Map<String, Any?>):String{
        val sdId = IxriZaIdentifierV2.getInstance().getSdIdSync()
        // A LinkedHashMap keeps the fixed keys in insertion order in the JSON. Keys in ext that
        // match a fixed key replace its value but keep its position.
        val hashMap = LinkedHashMap<String,Any?>().apply {
            put("unionId", AdvertUnionIdManager.getInstance().getUnionId(IxriZaCore.getApplicationContext()))
            put("serverId", IxriZaCore.getGameServerId()?:"")
            put("userId", AccountProvider.getUserId()?:"")
            put("gameUserId", IxriZaCore.getGamePlayerId()?:"")
            put("deviceId", sdId?:"")
            put("platform", "android")
            put("appId", IxriZaCore.getGameAppId())
            put("adPlacementId", PangolinManager.getInstance().placementId)
            put("createTime", DateUtil.currentTimeBySeconds)
        }
        hashMap.putAll(ext)
        var customData = ""
        var errorMsg = ""
        // If Gson throws, customData stays empty and the stack trace becomes errorMsg for the
        // empty-data report.
        try{
            customData = Gson().toJson(hashMap)
        }catch (e:Exception){
            errorMsg = Log.getStackTraceString(e)
        }
        if(customData.isEmpty() || customData == "{}"){
            reportCustomDataFail(adPlacementId,errorMsg,hashMap)
        }
        // This report runs whether or not serialization failed, so a failure produces two reports.
        reportCustomData(adPlacementId,hashMap,customData)
        return customData
    }

    // Both sinks get the same start time and error. The second sink gets only the source names,
    // which are empty strings when no ad loaded.
    private fun reportAdPreload(loadStartTimestamp: Long, ad: PangolinRewardAd?, err: AdvertError?, ext: Map<String, Any?>?) {
        PangolinReport.reportAdPreload(adPreloadInfo.adUnitID,loadStartTimestamp,ad,err,ext)

        val adSourceName = ad?.adSourceName?:""
        val adSourceInstanceName = ad?.adSourceInstanceName?:""
        PangolinReportES.reportAdPreload(adPreloadInfo.adUnitID,loadStartTimestamp,err,adSourceName,adSourceInstanceName)
    }

    /**
     * 上报服务器端回调
     */
    private fun reportCustomData(mediationAdPlacementId: String,ext: Map<String, Any?>, customData:String){
        PangolinReportES.reportCustomData(mediationAdPlacementId,ext,customData)
    }
    /**
     * 上报服务器端回调数据为空
     */
    private fun reportCustomDataFail(mediationAdPlacementId: String,errorMsg: String,ext: Map<String, Any?>){
        PangolinReportES.reportCustomDataEmpty(mediationAdPlacementId,errorMsg,ext)
    }
    // Every branch inside the posted runnable counts the latch down exactly once.
    private fun requestAd(ext: Map<String, Any?>?, cdl: CountDownLatch) {
        AdvertManager.getInstance().mainHandler.post(Runnable {
            // When cancelled or without a context, the result becomes otherError and the latch is
            // released without a request.
            if (isCancel || context == null) {
                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, AdvertError.otherError, null, false)
                cdl.countDown()
                return@Runnable
            }

            val loadStartTimestamp = DateUtil.currentTimeBySeconds
            try {
                adNativeLoader.loadRewardVideoAd(
                    getAdSlot(adPreloadInfo.adUnitID,ext ?: emptyMap()),
                    object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            tryCatchFinally({
                                val err = AdvertError(code, message?:"")

                                reportAdPreload(loadStartTimestamp, null, err, ext)

                                // The last flag is true only for error codes 44404 and 44405.
                                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, err, null,
                                    44404 == err.code || 44405 == err.code)
                            }) {
                                // The finally block releases the latch even if reporting or
                                // building the result throws.
                                cdl.countDown()
                            }
                        }

                        override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                            tryCatchFinally({
                                val rewardAd = PangolinRewardAd(adPreloadInfo.adUnitID, ad.rewardVideoAdType.toString(), 0, ext, ad)
                                reportAdPreload(loadStartTimestamp, rewardAd, null, adPreloadInfo.ext)
                                // A success result has an empty string in the second slot, a null
                                // error, and the wrapped ad.
                                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, "", 0, null, rewardAd, false)
                            }) {
                                cdl.countDown()
                            }
                        }

                        // These callbacks do nothing, so a load completes only when the cached
                        // callback with an ad arrives.
                        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) { }

                        override fun onRewardVideoCached() { }

                    }
                )
            } catch (e: Throwable) {
                LogUtil.e("advert", "加载广告失败：$e")
                // Exceptions from building the slot or starting the load end here, and the last
                // flag is set to true.
                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, AdvertError.otherError, null, true)
                cdl.countDown()
            }
        })
    }

    fun getAdSlot(adUnitID:String,ext: Map<String, Any?>): AdSlot {
            // The user id comes from ext's "uuid" key when that key is present. A key mapped to
            // null gives the text "null".
            val userId = if (ext.containsKey("uuid")){
                ext["uuid"].toString()
            }else{
                AccountProvider.getUserId()
            }
            val adSlot = AdSlot.Builder()
                .setCodeId(adUnitID)
                //穿山甲参数：
                .setUserID(userId)
                .setOrientation(orientation)
                .setMediationAdSlot(
                    MediationAdSlot.Builder().setExtraObject(
                        "gromoreExtra",getServerSideVerificationOptions(adUnitID,ext)).build())
                .build()
            return adSlot
    }

    // This method blocks the calling thread. If it is called on the main thread, the posted
    // request cannot run until the wait ends.
    override fun loadAd(): AdLoadResultInfo? {
        if (context == null) {
            // Without a context, the failure is still reported to both sinks before returning.
            reportAdPreload(DateUtil.currentTimeBySeconds, null, AdvertError.otherError, null)
            return AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, AdvertError.otherError, null, false)
        }
        try {
            val cdl = CountDownLatch(1)
            requestAd(adPreloadInfo.ext, cdl)
            cdl.await(httpTimeoutSeconds + 5L, TimeUnit.SECONDS)
        } catch (e: java.lang.Exception) {
            // An interrupted wait is logged here and the method falls through to return.
            LogUtil.e("advert", "加载广告超时：$e")
        }
        // This returns null if no callback set the result before the wait ended.
        return adLoadResultInfo
    }
}
