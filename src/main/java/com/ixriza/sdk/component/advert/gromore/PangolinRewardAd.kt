/*
 * Wraps a loaded TTRewardVideoAd as an ADRewardedAd and drives one showing of it. show and
 * showAndPreload move to the main thread and call showRewardAd, which marks the ad played, removes
 * it from PangolinManager, installs the interaction listener and shows it on the game activity.
 * Listener callbacks store timestamps in fields that the report methods read later, forward events
 * to the caller's callback, and report to PangolinReport and PangolinReportES. A valid reward
 * replaces the reward type and amount, so adItem and adAmount return the arrived values from then
 * on.
 */
package com.ixriza.sdk.component.advert.gromore

import android.os.Bundle
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager

class PangolinRewardAd(
    adUnitID: String,
    type: String,
    private var rewardAmount: Int,
    customData: Map<String, Any?>?,
    val ad: TTRewardVideoAd
) : ADRewardedAd(adUnitID, type, rewardAmount, null, null, customData) {

    /**
     * Starts as the constructor type and becomes the arrived reward name after a valid reward;
     * adItem returns it.
     */
    private var rewardType: String = type

    /**
     * Assigned from each onRewardArrived, so a later invalid arrival resets it to false; on close
     * it decides whether a cancel is reported, and on skip it chooses "finish" or "skip".
     */
    private var hasEarnedReward = false

    /**
     * This and the next two timestamps come from DateUtil.getCurrentTimeBySeconds and stay 0 until
     * their event fires, so a report sent before that event carries 0.
     */
    private var startPlayedTime: Long = 0

    private var closeAdTime: Long = 0

    private var rewardTime: Long = 0

    /**
     * Read from the SDK config on first use, which is the first reportAdPlay.
     */
    private val adAppId by lazy {
        SDKConfigManager.getSDKConfig().groMoreConfig.pangolinAppId
    }

    /**
     * Always true; it is not checked against the wrapped ad.
     */
    override val isLoaded: Boolean get() {
        return true
    }

    override val adPlatform: String get() {
        return AdvertPlatform.GroMore.getPlatformName()
    }

    override val adForm: String get() {
        return AdvertType.Reward.adType
    }

    override val adItem: String get() {
        return rewardType
    }

    override val adAmount: Int? get() {
        return rewardAmount
    }

    override fun show(ext: Map<String, Any?>, callback: OnShowRewardAdCallback?) {
        // The listener installation and the show call both run on the main thread; from any other
        // thread the work is posted to the AdvertManager main handler.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            showRewardAd(ext, false, callback)
        } else {
            AdvertManager.getInstance().mainHandler.post {
                showRewardAd(ext, false, callback)
            }
        }
    }

    override fun showAndPreload(ext: Map<String, Any?>, callback: OnShowRewardAdCallback?) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            showRewardAd(ext, true, callback)
        } else {
            AdvertManager.getInstance().mainHandler.post {
                showRewardAd(ext, true, callback)
            }
        }
    }

    fun showRewardAd(
        ext: Map<String, Any?>,
        needPreload: Boolean,
        callback: OnShowRewardAdCallback?
    ) {
        // Works on a copy, so adding rstatus leaves the caller's map unchanged; the reports use
        // extInfo, but the preload on close gets the original ext.
        val extInfo = ext.toMutableMap()
        extInfo["rstatus"] = if (IxriZaCore.isGRvw()) 1 else 0
        hasPlayed = true
        // Removed from the manager before showing, so the manager no longer holds this instance.
        PangolinManager.getInstance().removeAd(this)

        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                startPlayedTime = DateUtil.getCurrentTimeBySeconds()
                callback?.rewardedAdDidPresent(this@PangolinRewardAd)
            }

            override fun onAdVideoBarClick() {
                //do nothing
            }

            override fun onAdClose() {
                // closeAdTime is set before reportAdPlay, which reads it; the cancel report and
                // callback follow only when no valid reward arrived.
                closeAdTime = DateUtil.getCurrentTimeBySeconds()
                callback?.rewardedAdDidDismiss(this@PangolinRewardAd)
                reportAdPlay(extInfo, null)
                if (!hasEarnedReward) {
                    reportCancelPlay(extInfo)
                    callback?.rewardedAdCancelled(this@PangolinRewardAd)
                }
                if (needPreload) {
                    PangolinManager.getInstance().preloadWithUnitID(adUnitID, ext)
                }
            }

            override fun onVideoComplete() {
                //do nothing
            }

            override fun onVideoError() {
                // Reports the play with the error; if the show never happened, startPlayedTime is
                // still 0.
                val error = AdvertError.getOtherError()
                callback?.rewardedAd(this@PangolinRewardAd, error)
                reportAdPlay(extInfo, error)
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                msg: String?
            ) {
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                val rewardInfo = RewardBundleModel(extraInfo)
                log("onRewardArrived: $isRewardValid, $rewardType, ${Gson().toJson(rewardInfo)}")
                hasEarnedReward = isRewardValid
                if (isRewardValid) {
                    // The explicit receiver is needed because the Int parameter rewardType shadows
                    // the field; rewardAmount below is not shadowed, so it is the field just
                    // updated.
                    this@PangolinRewardAd.rewardType = rewardInfo.rewardName
                    this@PangolinRewardAd.rewardAmount = rewardInfo.rewardAmount.toInt()
                    rewardTime = DateUtil.getCurrentTimeBySeconds()
                    callback?.rewardedAdUserDidEarnReward(this@PangolinRewardAd)
                    reportEarnedReward(extInfo)
                }
                // Sent whether the reward is valid or not; the eCPM is divided by 1000, so 1500 is
                // reported as "1.5".
                PangolinReport.reportEarnReward(
                    adUnitID,
                    extInfo,
                    this@PangolinRewardAd,
                    (ad.mediationManager.showEcpm.ecpm.toFloat() / 1000F).toString(),
                    rewardAmount.toString(),
                    this@PangolinRewardAd.rewardType,
                    isRewardValid,
                    rewardInfo.serverErrorCode.toString()
                )
            }

            override fun onSkippedVideo() {
                PangolinReport.reportSkipAd(adUnitID, extInfo, this@PangolinRewardAd, hasEarnedReward)
                // A skip after a valid reward reaches the callback as "finish".
                callback?.rewardedAdSkipped(this@PangolinRewardAd, if (hasEarnedReward) "finish" else "skip")
            }

        })
        // The listener is attached before this call, so events raised by the show reach it.
        ad.showRewardVideoAd(IxriZaCore.getGameActivity());
    }

    /**
     * Sends one play report to both reporters, using the timestamps the listener has recorded.
     */
    fun reportAdPlay(ext: Map<String, Any?>, error: AdvertError?) {
        PangolinReport.reportAdPlay(
            adAppId,
            adUnitID,
            ext,
            startPlayedTime,
            closeAdTime,
            rewardTime,
            this,
            error
        )
        PangolinReportES.reportAdPlay(adUnitID, ext, startPlayedTime, ad, error)
    }

    fun reportCancelPlay(ext: Map<String, Any?>) {
        PangolinReport.reportCancelPlay(adUnitID, ext, startPlayedTime, closeAdTime, this)
    }

    fun reportEarnedReward(ext: Map<String, Any?>) {
        // Stamps the current time at the call instead of reading rewardTime.
        PangolinReportES.reportEarnReward(adUnitID, ext, DateUtil.getCurrentTimeBySeconds(), this)
    }

    override val adNetworkClassName: String get() {
        // Returns an empty string when adSourceName is null.
        return adSourceName ?: ""
    }
}
