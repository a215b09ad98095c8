/*
 * Sends rewarded-ad events to AdvertReportES and tags them with the Huawei platform name and the
 * Reward ad form, held in two fields set once when the object initialises. Each method wraps one
 * forward in a try/catch that logs the stack trace under "advert", so reporting exceptions never
 * reach callers such as AdHuaweiRewardAd. reportCustomData and reportCustomDataEmpty are fed by
 * the verification payload built before an ad is shown. Play, reward and preload follow the ad's
 * lifecycle.
 */
package com.ixriza.sdk.component.advert.huawei

import android.util.Log
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReportES
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.component.util.LogUtil

object AdHuaweiReportES {

    /**
     * Most methods here read these values. reportCustomDataEmpty passes neither of them, and
     * reportAdConsentStatus passes only the platform.
     */
    val adPlatform = AdvertPlatform.AdHuawei.getPlatformName()
    val adForm = AdvertType.Reward.adType

    fun reportAdPlay(
        adUnitID: String,
        ext: Map<String, Any?>,
        playTime: Long,
        adError: AdvertError?
    ) {
        try {
            // playTime is the open time in seconds, so it may be 0 when the ad failed before its
            // open callback ran.
            AdvertReportES.reportAdPlay(adUnitID, ext, playTime, adPlatform, adForm, adError)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    fun reportEarnReward(
        adUnitID: String,
        ext: Map<String, Any?>,
        earnedTime: Long,
        ad: ADRewardedAd?
    ) {
        try {
            AdvertReportES.reportEarnReward(adUnitID, ext, earnedTime, adPlatform, adForm, ad)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    /**
     * AdHuaweiRewardAd calls this when serialising its verification payload gave an empty string
     * or "{}". errorDescription holds the stack trace when Gson threw, and is empty otherwise.
     */
    fun reportCustomDataEmpty(
        adUnitID: String,
        errorDescription: String, errorValue: Map<String, Any?>
    ) {
        try {
            AdvertReportES.reportCustomDataEmpty(
                adUnitID,
                errorDescription,
                errorValue
            )
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    fun reportCustomData(
        adUnitID: String,
        mapData: Map<String, Any?>, customData: String?
    ) {
        try {
            AdvertReportES.reportCustomData(adUnitID, mapData, customData, adPlatform, adForm)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    fun reportAdPreload(
        adUnitID: String,
        preloadTime: Long,
        adError: AdvertError?
    ) {
        try {
            AdvertReportES.reportAdPreload(adUnitID, preloadTime, adPlatform, adForm, adError)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    /**
     * adAppId may be null and is passed on unchanged.
     */
    fun reportAdInit(
        adAppId: String?,
        ext: Map<String, Any?>
    ) {
        try {
            AdvertReportES.reportAdInit(adAppId, ext, adPlatform, adForm)
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }

    /**
     * Only the platform accompanies consent reports; no ad unit or ad form is attached.
     */
    fun reportAdConsentStatus(
        isSuccess: Boolean,
        isTimeout: Boolean,
        status: Int, errorMsg: String?
    ) {
        try {
            AdvertReportES.reportAdConsentStatus(
                adPlatform,
                isSuccess,
                isTimeout,
                status,
                errorMsg
            )
        } catch (t: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(t))
        }
    }
}
