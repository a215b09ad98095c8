/*
 * Forwards GroMore rewarded-ad events to AdvertReportES, adding the fixed platform and form labels
 * wherever the callee accepts them, so callers never supply those. Every method wraps its call in
 * a try/catch that logs the stack trace under the "advert" tag and swallows the exception, so a
 * reporting failure never propagates into the ad flow.
 */
package com.ixriza.sdk.component.advert.gromore

import android.util.Log
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReportES
import com.ixriza.sdk.component.util.LogUtil

object PangolinReportES {


    /**
     * Passed as the platform and form on every forwarded call except reportCustomDataEmpty.
     */
    private const val adPlatform: String = "gromore"
    private const val adForm: String = "RewardedAd"

    fun reportAdPreload(
        adUnitID: String,
        preloadDuration: Long,
        error: AdvertError?,
        adSourceName: String = "",
        adSourceInstanceName: String = ""
    ) {
        try {
            AdvertReportES.reportAdPreload(
                adUnitID, preloadDuration, adPlatform, adForm, error, adSourceName, adSourceInstanceName
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportCustomData(
        adUnitID: String,
        mapData: Map<String, Any?>,
        adPlacementId: String?
    ) {
        try {
            AdvertReportES.reportCustomData(adUnitID, mapData, adPlacementId, adPlatform, adForm)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportCustomDataEmpty(adUnitID: String, errorDescription: String, errorValue: Map<String, Any?>) {
        try {
            AdvertReportES.reportCustomDataEmpty(adUnitID, errorDescription, errorValue)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportAdPlay(
        adUnitID: String,
        ext: Map<String, Any?>,
        startTime: Long,
        ad: TTRewardVideoAd?,
        error: AdvertError?
    ) {
        try {
            AdvertReportES.reportAdPlay(adUnitID, ext, startTime, adPlatform, adForm, error)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportEarnReward(
        adUnitID: String,
        ext: Map<String, Any?>,
        rewardTime: Long,
        ad: ADRewardedAd?
    ) {
        try {
            AdvertReportES.reportEarnReward(adUnitID, ext, rewardTime, adPlatform, adForm, ad)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * Builds a new map with shortened keys rather than changing ext; if two keys end in the same
     * suffix, the entry iterated later overwrites the earlier one.
     */
    fun reportAdInit(adUnitID: String?, ext: Map<String, Any?>) {
        try {
            val map = mutableMapOf<String, Any?>()
            ext.forEach {
                var key = it.key
                // Keep only the part after the last '.' of a qualified key
                val keyPrefixIndex = key.lastIndexOf(".")
                // The suffix must be at least two characters: "a.b.cd" has its last dot at 3 with
                // length 6, and 3 < 4 gives "cd"; "a.b.c" (3 < 3 fails) and keys ending in "." are
                // kept whole.
                if (keyPrefixIndex != -1 && keyPrefixIndex < key.length - 2) {
                    key = key.substring(keyPrefixIndex + 1)
                }
                map[key] = it.value
            }
            AdvertReportES.reportAdInit(adUnitID, map, adPlatform, adForm)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

}
