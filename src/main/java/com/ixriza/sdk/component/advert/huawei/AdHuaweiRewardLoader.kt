/*
 * Loads one Huawei reward ad for a caller that waits for the result: loadAd blocks on a one-count
 * latch while requestAd runs the load on mainHandler, and the result is read once the latch opens
 * or the wait runs out. Each path (no context, cancelled, loaded, failed, thrown) stores an
 * AdLoadResultInfo in adLoadResultInfo, which the main-thread callbacks write and loadAd reads
 * after the wait. Missing context, load success and load failure are also reported through
 * reportAdPreload.
 */
package com.ixriza.sdk.component.advert.huawei

import android.content.Context

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.BaseAdLoader
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.component.util.LogUtil

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 激励广告
 */
class AdHuaweiRewardLoader(
    context: Context?, adPreloadInfo: AdPreloadInfo, isCancel: Boolean = false
) :
    BaseAdLoader(context, adPreloadInfo, isCancel) {


    /**
     * Read once when the loader is built; loadAd waits this many seconds plus 5.
     */
    private val httpTimeoutSeconds = AdvertManager.getInstance().adLoadTimeoutSeconds

    /**
     * Stays null if no path has stored a result before the wait in loadAd ends, and loadAd then
     * returns null.
     */
    private var adLoadResultInfo: AdLoadResultInfo? = null

    /**
     * Blocks the calling thread. If it runs on the thread that mainHandler serves, the posted
     * block cannot start until this returns, so it waits the whole timeout and returns null.
     */
    override fun loadAd(): AdLoadResultInfo? {
        // Without a context the load is never posted: the failure is reported with the current
        // time and returned without the retry flag.
        if (context == null) {
            reportAdPreload(DateUtil.getCurrentTimeBySeconds(), null, AdvertError.otherError)
            return AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, AdvertError.otherError)
        }
        try {
            val countDownLatch = CountDownLatch(1)
            requestAd(countDownLatch)
            // The timed-out result of await is ignored, so with a 10 second setting it waits at
            // most 15 seconds and returns whatever has been stored by then.
            countDownLatch.await(httpTimeoutSeconds.toLong() + 5, TimeUnit.SECONDS)
        } catch (e: Exception) {
            LogUtil.e("advert", "加载广告超时：$e")
        }
        return adLoadResultInfo
    }

    /**
     * 加载广告
     */
    private fun requestAd(countDownLatch: CountDownLatch) {
        AdvertManager.getInstance().mainHandler.post {
            // isCancel is checked when the posted block runs, not when loadAd is called.
            if (isCancel) {
                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, AdvertError.otherError)
                countDownLatch.countDown()
                return@post
            }
            try {
                val rewardAd = RewardAd(context, adPreloadInfo.adUnitID)
                val builder: AdParam.Builder = AdParam.Builder()
                val adConsentStatus = AdHuaweiConsentManager.getInstance().checkConsentStatus
                // 2: consent status unknown, leave the personalization setting untouched
                if (adConsentStatus != null && adConsentStatus != 2) {
                    builder.setNonPersonalizedAd(adConsentStatus)
                }
                // Taken before the request so both reporters get the time the load started.
                val loadStartTime = DateUtil.getCurrentTimeBySeconds()
                rewardAd.loadAd(builder.build(),
                    object : RewardAdLoadListener() {
                        override fun onRewardedLoaded() {
                            try {
                                super.onRewardedLoaded()
                                val reward = rewardAd.reward
                                // A missing reward gives the wrapper an empty name and an amount
                                // of 0.
                                val rewardAdTem = AdHuaweiRewardAd(adPreloadInfo.adUnitID, reward?.name ?: "", reward?.amount ?: 0, rewardAd)
                                reportAdPreload(loadStartTime, rewardAdTem, null)
                                adLoadResultInfo =
                                    AdLoadResultInfo(
                                        adPreloadInfo.adUnitID,
                                        reward?.name,
                                        reward?.amount ?: 0, null, rewardAdTem
                                    )
                            } finally {
                                // Opening the latch in finally means a throw from reporting still
                                // ends the wait at once.
                                countDownLatch.countDown()
                            }
                        }

                        override fun onRewardAdFailedToLoad(errorCode: Int) {
                            try {
                                super.onRewardAdFailedToLoad(errorCode)
                                // Codes outside 0 to 8 get an empty message from errorCodeMsg.
                                val adError = AdvertError(errorCode, errorCodeMsg(errorCode))
                                reportAdPreload(loadStartTime, null, adError)
                                // network errors (code 2) are flagged for retry
                                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, adError, null, adError.code == 2)
                            } finally {
                                countDownLatch.countDown()
                            }

                        }
                    }
                )
            } catch (e: Throwable) {
                LogUtil.e("advert", "加载广告失败：$e")
                // Any throw while building or starting the request is stored as otherError with
                // the retry flag set, unlike the missing-context path.
                adLoadResultInfo = AdLoadResultInfo(adPreloadInfo.adUnitID, null, 0, AdvertError.otherError, null, true)
                countDownLatch.countDown()
            }
        }
    }

    /**
     * Both reporters get the unit ID, start time and error; only AdHuaweiReport also gets the
     * loaded ad.
     */
    private fun reportAdPreload(preloadTime: Long, rewardAd: ADRewardedAd?, adError: AdvertError?) {
        AdHuaweiReport.reportAdPreload(adPreloadInfo.adUnitID, preloadTime, rewardAd, adError)
        AdHuaweiReportES.reportAdPreload(adPreloadInfo.adUnitID, preloadTime, adError)
    }

    /**
     * Maps a load error code to its text; unknown codes give an empty string.
     */
    private fun errorCodeMsg(errorCode: Int): String {
        return when (errorCode) {
            //Internal error
            0 -> "Internal error"
            //Invalid ad request. For example, the ad unit ID is not set or the banner ad dimensions are invalid
            1 -> "Invalid ad request. For example, the ad unit ID is not set or the banner ad dimensions are invalid"
            //Failed to send the ad request due to a network connection error
            2 -> "Failed to send the ad request due to a network connection error"
            //The ad request is sent successfully, but the server returns a response indicating no available ad assets
            3 -> "The ad request is sent successfully, but the server returns a response indicating no available ad assets"
            //The ad is being loaded and cannot be requested again
            4 -> "The ad is being loaded and cannot be requested again"
            //The API version is not supported by Ads Kit
            5 -> "The API version is not supported by Ads Kit"
            //The banner ad has expired
            6 -> "The banner ad has expired"
            //The banner ad task is removed
            7 -> "The banner ad task is removed"
            //The HMS Core (APK) version does not support the setting of AppInfo
            8 -> "The HMS Core (APK) version does not support the setting of AppInfo"
            else -> ""
        }
    }
}
