/*
 * Forwards rewarded-ad play, cancel, preload and reward events to AdvertReport. Each method wraps
 * its single forward in a try/catch. The catch logs the stack trace under the "advert" tag and
 * does not rethrow, so an exception raised while reporting never reaches the ad flow that called
 * it.
 */
package com.ixriza.sdk.component.advert.huawei

import android.util.Log
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReport
import com.ixriza.sdk.component.util.LogUtil

object AdHuaweiReport {

    /**
     * adPlatform and adform default to empty strings when a caller such as
     * AdHuaweiRewardAd.reportAdPlay leaves them out. The repository instead passes the ad's own
     * values or the Huawei and Reward fallbacks.
     */
    fun reportAdPlay(
        adUnitID: String,
        ext: Map<String, Any?>,
        playTime: Long,
        closedTime: Long,
        rewardTime: Long,
        ad: ADRewardedAd?,
        adError: AdvertError?,
        adPlatform: String = "",
        adform: String = ""
    ) {
        try {
            AdvertReport.reportAdPlay(
                "",
                adUnitID,
                ext,
                playTime,
                closedTime,
                rewardTime,
                ad,
                adError,
                adPlatform, adform
            )
        } catch (t: Exception) {
            // Only Exception is caught, so a reporting failure is logged and swallowed while an
            // Error still propagates.
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    fun reportCancelPlay(
        adUnitID: String,
        ext: Map<String, Any?>,
        playTime: Long,
        closedTime: Long,
        ad: ADRewardedAd?
    ) {
        try {
            AdvertReport.reportCancelPlay("", adUnitID, ext, playTime, closedTime, ad)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    fun reportAdPreload(
        adUnitID: String,
        preloadTime: Long,
        rewardAd: ADRewardedAd?,
        adError: AdvertError?
    ) {
        try {
            AdvertReport.reportAdPreload("", adUnitID, preloadTime, rewardAd, adError)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    /**
     * AdHuaweiRewardAd.onRewarded passes reward.amount as text for both price and count, with
     * result true and errorCode left null.
     */
    fun reportEarnReward(
        adUnitID: String,
        ext: Map<String, Any?>,
        rewardedAd: ADRewardedAd?,
        price: String? = null,
        count: String? = null,
        type: String? = null,
        result: Boolean,
        errorCode: String? = null
    ) {
        try {
            AdvertReport.reportAdReward(
                adUnitID,
                ext,
                rewardedAd,
                price,
                count,
                type,
                result,
                errorCode
            )
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }
}
