/*
 * Builds flat key/value maps describing ad events (preload, play, cancel, skip, reward, consent,
 * CMP option) and passes each map to the matching AdvertReportManager method. Revenue is the
 * exception: it goes to a ReportProviderService looked up through ARouter. Ad details come from
 * the optional ADRewardedAd, and any missing detail is replaced with an empty string or zero, so
 * no null enters a Map<String, Any>. Each builder runs inside try/catch or tryCatch, so an
 * exception while building or sending is logged under "advert" and does not reach the caller.
 */
package com.ixriza.sdk.component.advert.base.report

import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.AdvertReportManager
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.service.provider.ReportProviderService

import kotlin.jvm.JvmStatic

object AdvertReport {

    /**
     * Records one playback attempt. The result is "success" when adError is null and "fail"
     * otherwise. The adPlatform and adform parameters are used only when rewardedAd or its
     * matching field is null.
     */
    fun reportAdPlay(
        admobId: String,
        adUnitID: String,
        ext: Map<String, Any?>,
        playTime: Long,
        closedTime: Long,
        rewardTime: Long,
        rewardedAd: ADRewardedAd?,
        adError: AdvertError?,
        adPlatform: String = "",
        adform: String = ""
    ) {
        try {
            val playStat = mutableMapOf<String, Any>()
            playStat["adunitid"] = adUnitID
            playStat["adappid"] = admobId
            // Example: if rewardedAd is null and adPlatform is "x", the value is "x". With the
            // default argument the value is "".
            playStat["adplatform"] = rewardedAd?.adPlatform ?: adPlatform
            playStat["adform"] = rewardedAd?.adForm ?: adform
            playStat["uuid"] = ext["uuid"] ?: ""
            // The placement id is resolved in this order: ext's "adPlacementId", then
            // AdvertManager's placement id, then "". The same chain is repeated in the cancel,
            // reward and skip reports.
            playStat["placementid"] = ext["adPlacementId"] ?: AdvertManager.getInstance().getPlacementId() ?: ""
            playStat["playadtime"] = playTime
            // The "errcode" key is added only on failure, so a successful play map has no such key
            // at all.
            if (adError == null) {
                playStat["result"] = "success"
            } else {
                playStat["result"] = "fail"
                playStat["errcode"] = adError.code
            }
            playStat["adnetworkclassname"] = rewardedAd?.adNetworkClassName ?: ""
            playStat["adsourcename"] = rewardedAd?.adSourceName ?: ""
            // The same playTime is written both here and under "playadtime", so the two keys
            // always hold equal values.
            playStat["openadstime"] = playTime
            playStat["closedadstime"] = closedTime
            playStat["getrewardtime"] = rewardTime
            AdvertReportManager.getInstance().reportAdPlay(playStat)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * Records a cancelled play. This map has no "result" or "errcode" keys.
     */
    fun reportCancelPlay(
        admobId: String,
        adUnitID: String,
        ext: Map<String, Any?>,
        playTime: Long,
        closedTime: Long,
        rewardedAd: ADRewardedAd?
    ) {
        try {
            val playCancelStat = mutableMapOf<String, Any>()
            playCancelStat["adappid"] = admobId
            playCancelStat["adunitid"] = adUnitID
            playCancelStat["adplatform"] = rewardedAd?.adPlatform ?: ""
            playCancelStat["adform"] = rewardedAd?.adForm ?: ""
            playCancelStat["uuid"] = ext["uuid"] ?: ""
            playCancelStat["placementid"] = ext["adPlacementId"] ?: AdvertManager.getInstance().getPlacementId() ?: ""
            playCancelStat["playadtime"] = playTime
            // The cancel time is taken at the moment this report is built, in seconds from
            // DateUtil, rather than supplied by the caller.
            playCancelStat["canceltime"] = DateUtil.getCurrentTimeBySeconds()
            playCancelStat["adnetworkclassname"] = rewardedAd?.adNetworkClassName ?: ""
            playCancelStat["adsourcename"] = rewardedAd?.adSourceName ?: ""
            playCancelStat["openadstime"] = playTime
            playCancelStat["closedadstime"] = closedTime
            AdvertReportManager.getInstance().reportAdCancelPlay(playCancelStat)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * Records the outcome of a preload. "preloadendtime" is stamped when this method runs and is
     * stored next to the caller's preloadTime. Unlike the other reports, this one also carries
     * reward amount and type.
     */
    fun reportAdPreload(
        admobId: String,
        adUnitID: String,
        preloadTime: Long,
        rewardedAd: ADRewardedAd?,
        adError: AdvertError?,
        ext: Map<String, Any?>? = null
    ) {
        try {
            val preStat = mutableMapOf<String, Any>()
            preStat["adappid"] = admobId
            preStat["adunitid"] = adUnitID
            preStat["preloadtime"] = preloadTime
            preStat["adplatform"] = rewardedAd?.adPlatform ?: ""
            preStat["adform"] = rewardedAd?.adForm ?: ""
            preStat["preloadendtime"] = DateUtil.getCurrentTimeBySeconds()
            preStat["adnetworkclassname"] = rewardedAd?.adNetworkClassName ?: ""
            // A missing reward amount becomes the number 0, not "", so this key keeps a numeric
            // type.
            preStat["rewardamount"] = rewardedAd?.adAmount ?: 0
            preStat["rewardtype"] = rewardedAd?.adItem ?: ""
            preStat["adsourcename"] = rewardedAd?.adSourceName ?: ""
            if (adError != null) {
                preStat["result"] = "fail"
                preStat["errcode"] = adError.code
            } else {
                preStat["result"] = "success"
            }
            // "uuid" is added only when ext is given. This report never includes "placementid".
            if (ext != null) {
                preStat["uuid"] = ext["uuid"] ?: ""
            }

            AdvertReportManager.getInstance().reportAdPreload(preStat)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    @JvmStatic
    fun reportAdConsentStatus(optsource: String, status: Int) {
        try {
            val value = mutableMapOf<String, Any>()
            value["optsource"] = optsource
            value["result"] = status
            value["adplatform"] = "admob"
            AdvertReportManager.getInstance().reportAdConsentStatus(value)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * Same shape as the consent report, with the string result and belongingarea added, and sent
     * through reportAdCmpOption.
     */
    @JvmStatic
    fun reportAdCmpoption(optsource: String, belongingarea: String, result: String) {
        try {
            val value = mutableMapOf<String, Any>()
            value["optsource"] = optsource
            value["result"] = result
            value["adplatform"] = "admob"
            value["belongingarea"] = belongingarea
            AdvertReportManager.getInstance().reportAdCmpOption(value)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * The map is passed on unchanged, without try/catch. If the ARouter lookup returns null, the
     * safe call skips the report.
     */
    fun reportAdRevenue(map: MutableMap<String, Any?>) {
        (ARouter.getInstance().build("/omt_sdk_report_base/action").navigation() as ReportProviderService?)?.reportAdRevenue(map)
    }

    /**
     * 发放奖励上报
     */
    fun reportAdReward(
        adUnitID: String,
        ext: Map<String, Any?>,
        rewardedAd: ADRewardedAd?,
        price: String? = null,
        count: String? = null,
        type: String? = null,
        result: Boolean,
        errorCode: String? = null
    ) {
        // "errcode" is always present here and is "" when no errorCode is given. The boolean
        // result is mapped to "success" or "fail".
        tryCatch {
            val adRewardMap = mutableMapOf<String, Any>()
            adRewardMap["adform"] = rewardedAd?.adForm ?: ""
            adRewardMap["adplatform"] = rewardedAd?.adPlatform ?: ""
            adRewardMap["adunitid"] = adUnitID
            adRewardMap["adnetworkclassname"] = rewardedAd?.adNetworkClassName ?: ""
            adRewardMap["placementid"] =
                ext["adPlacementId"] ?: (AdvertManager.getInstance().getPlacementId() ?: "")
            adRewardMap["result"] = if (result) "success" else "fail"
            adRewardMap["errcode"] = errorCode ?: ""
            // The reward details go in a nested map. Example: price "0.5", count null and type
            // null give {price=0.5, count=, type=}.
            adRewardMap["rewards"] = mutableMapOf<String, String>().apply {
                this["price"] = price ?: ""
                this["count"] = count ?: ""
                this["type"] = type ?: ""
            }
            adRewardMap["uuid"] = ext["uuid"] ?: ""
            AdvertReportManager.getInstance().reportAdReward(adRewardMap)
        }
    }

    /**
     * 跳过广告上报
     */
    fun reportSkipAd(
        adUnitID: String,
        ext: Map<String, Any?>,
        rewardedAd: ADRewardedAd?,
        hasReward: Boolean
    ) {
        tryCatch {
            val skipMap = mutableMapOf<String, Any>()
            skipMap["adform"] = rewardedAd?.adForm ?: ""
            skipMap["adplatform"] = rewardedAd?.adPlatform ?: ""
            skipMap["adunitid"] = adUnitID
            skipMap["adnetworkclassname"] = rewardedAd?.adNetworkClassName ?: ""
            skipMap["placementid"] = ext["adPlacementId"]
                ?: (AdvertManager.getInstance().getPlacementId() ?: "")
            // A true hasReward is reported as "finish" and a false one as "skip". The same method
            // covers both cases.
            skipMap["opttype"] = if (hasReward) "finish" else "skip"
            skipMap["uuid"] = ext["uuid"] ?: ""
            AdvertReportManager.getInstance().reportAdSkip(skipMap)
        }
    }
}
