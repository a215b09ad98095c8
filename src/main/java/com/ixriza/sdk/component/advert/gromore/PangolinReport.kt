package com.ixriza.sdk.component.advert.gromore

import android.util.Log
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReport
import com.ixriza.sdk.component.util.LogUtil

/**
 * Forwards rewarded-ad lifecycle events (preload, play, reward, cancel, skip) to AdvertReport.
 * Each wrapper passes its arguments through in the same order. A few are changed on the way:
 * preload and cancel send an empty string as their first argument, while play forwards the
 * caller's adAppId. Every call is wrapped in try/catch for Exception, and the stack trace is
 * logged under the "advert" tag. A reporting failure therefore stays out of the ad flow that
 * called it. Throwables that are not Exceptions, such as Errors, still propagate.
 */
object PangolinReport {


    fun reportAdPreload(
        adUnitID: String,
        startTime: Long,
        rewardAd: PangolinRewardAd?,
        error: AdvertError?,
        extra: Map<String, Any?>?
    ) {
        try {
            // A null rewardAd or error is passed through unchanged; this wrapper does no checks of
            // its own.
            AdvertReport.reportAdPreload(
                "",
                adUnitID,
                startTime,
                rewardAd,
                error, extra
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * adPlatform and adform default to empty strings when callers leave them out.
     */
    fun reportAdPlay(
        adAppId: String,
        adUnitID: String,
        ext: Map<String, Any?>,
        notifyShowTime: Long,
        notifyHideTime: Long,
        playTime: Long,
        ad: ADRewardedAd?,
        error: AdvertError?,
        adPlatform: String = "",
        adform: String = ""
    ) {
        try {
            AdvertReport.reportAdPlay(
                adAppId,
                adUnitID,
                ext, notifyShowTime,
                notifyHideTime, playTime, ad, error, adPlatform, adform
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }






    /**
     * The reward name, amount, platform and form default to null and are forwarded as they are;
     * only noCache must always be given.
     */
    fun reportEarnReward(
        adUnitID: String,
        ext: Map<String, Any?>,
        ad: ADRewardedAd?,
        adPlatform: String? = null,
        rewardName: String? = null,
        rewardAmount: String? = null,
        noCache: Boolean,
        adform: String? = null
    ) {
        try {
            AdvertReport.reportAdReward(
                adUnitID,
                ext,
                ad,
                adPlatform,
                rewardName,
                rewardAmount,
                noCache,
                adform
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * Accepts only a PangolinRewardAd, where play, reward and skip take any ADRewardedAd.
     */
    fun reportCancelPlay(
        adUnitID: String,
        ext: Map<String, Any?>,
        notifyShowTime: Long,
        notifyHideTime: Long,
        ad: PangolinRewardAd?
    ) {
        try {
            AdvertReport.reportCancelPlay("", adUnitID, ext, notifyShowTime, notifyHideTime, ad)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    /**
     * The ad may be null; noCache is forwarded so AdvertReport can tell cached plays from uncached
     * ones.
     */
    fun reportSkipAd(adUnitID: String, ext: Map<String, Any?>, ad: ADRewardedAd?, noCache: Boolean){
        try {
            AdvertReport.reportSkipAd(adUnitID, ext, ad, noCache)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }
}
