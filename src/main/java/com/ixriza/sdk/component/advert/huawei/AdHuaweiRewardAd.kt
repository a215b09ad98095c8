/*
 * Wraps a loaded Huawei RewardAd as an ADRewardedAd and drives one showing of it. show and
 * showAndPreload make sure showRewardAd runs on the main thread; that method marks the ad played,
 * removes it from AdHuaweiManager, attaches a server-side verification config and shows it in the
 * game activity. The status listener records open, reward and close times in seconds into shared
 * fields, relays each event to the OnShowRewardAdCallback, and reports through AdHuaweiReport and
 * AdHuaweiReportES. On close, a showing without a reward callback counts as cancelled, and
 * showAndPreload also asks the manager to preload the same unit again.
 */
package com.ixriza.sdk.component.advert.huawei

import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdStatusListener
import com.huawei.hms.ads.reward.RewardVerifyConfig
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.AdvertUnionIdManager
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.identifier.IxriZaIdentifierV2

/**
 * type and amount go to ADRewardedAd. adAmount and adItem are read from the Huawei ad's reward
 * instead, so they are null when it has no reward.
 */
class AdHuaweiRewardAd(adUnitID: String, type: String, amount: Int, val ad: RewardAd) :
    ADRewardedAd(adUnitID, type, amount) {

    /**
     * These times are seconds from DateUtil and stay 0 until the listener sets them. Reports sent
     * after a failure to show therefore carry 0 for events that never happened.
     */
    private var startPlayedTime: Long = 0
    private var closeAdTime: Long = 0

    /**
     * Only onRewarded sets this, and onRewardAdClosed reads it to decide whether to report a
     * cancel. Nothing resets it.
     */
    private var hasEarnedReward = false
    private var rewardTime: Long = 0

    override fun show(ext: Map<String, Any?>, callback: OnShowRewardAdCallback?) {
        // On the main thread showRewardAd runs at once. From any other thread it is posted to
        // AdvertManager's main handler, so show returns before the ad is shown.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            showRewardAd(ext, false, callback)
        } else {
            AdvertManager.getInstance().mainHandler.post(Runnable {
                showRewardAd(
                    ext,
                    false,
                    callback
                )
            })
        }
    }

    override fun showAndPreload(ext: Map<String, Any?>, callback: OnShowRewardAdCallback?) {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            showRewardAd(ext, true, callback)
        } else {
            AdvertManager.getInstance().mainHandler.post(Runnable {
                showRewardAd(
                    ext,
                    true,
                    callback
                )
            })
        }
    }

    /**
     * Reads the Huawei ad directly, so the value reflects its current load state rather than a
     * cached flag.
     */
    override val isLoaded: Boolean get() {
        return ad.isLoaded
    }

    override val adNetworkClassName: String get() {
        return AdHuaweiManager.getInstance().adapter
    }

    override val adPlatform: String get() {
        return AdvertPlatform.AdHuawei.getPlatformName()
    }

    override val adForm: String get() {
        return AdvertType.Reward.adType
    }

    override val adAmount: Int? get() {
        return ad.reward?.amount
    }

    override val adItem: String? get() {
        return ad.reward?.name
    }

    private fun showRewardAd(
        ext: Map<String, Any?>,
        needPreload: Boolean,
        callback: OnShowRewardAdCallback?
    ) {
        // The map is copied so the caller's map stays unchanged. The copy gains "rstatus" (1 when
        // IxriZaCore.isGRvw() is true, else 0) and feeds every report and the verification payload.
        val extInfo = ext.toMutableMap()
        extInfo["rstatus"] = if (IxriZaCore.isGRvw()) 1 else 0
        // The ad is marked played and removed from the manager before show is attempted, so a
        // failed show does not put it back.
        hasPlayed = true
        // 移除已经播放的对象
        AdHuaweiManager.getInstance().removeAd(this)
        // The verification config is set before show so it applies to this showing; building it
        // also sends the custom-data report.
        ad.setRewardVerifyConfig(getServerSideVerificationOptions(extInfo))
        ad.show(IxriZaCore.getGameActivity(), object : RewardAdStatusListener() {
            override fun onRewardAdOpened() {
                super.onRewardAdOpened()
                // This open time becomes playTime in every later play and cancel report.
                startPlayedTime = DateUtil.getCurrentTimeBySeconds()
                callback?.rewardedAdDidPresent(this@AdHuaweiRewardAd)
            }

            override fun onRewardAdClosed() {
                super.onRewardAdClosed()
                closeAdTime = DateUtil.getCurrentTimeBySeconds()
                callback?.rewardedAdDidDismiss(this@AdHuaweiRewardAd)
                // The play report is sent on close so it can carry the close and reward times.
                // rewardTime is still 0 here when no reward arrived.
                reportAdPlay(extInfo, null)

                // 如果从开始播放到结束都没有调用奖励回调则代表取消广告播放
                if (!hasEarnedReward) {
                    reportCancelPlay(extInfo)
                    callback?.rewardedAdCancelled(this@AdHuaweiRewardAd)
                }

                //重新预加载
                if (needPreload) {
                    // This runs only for showAndPreload and only on close; a failure to show never
                    // reaches it.
                    AdHuaweiManager.getInstance().preloadWithUnitID(adUnitID)
                }
            }

            override fun onRewarded(reward: Reward) {
                // The flag set here keeps the later close callback from reporting a cancel.
                rewardTime = DateUtil.getCurrentTimeBySeconds()
                hasEarnedReward = true
                callback?.rewardedAdUserDidEarnReward(this@AdHuaweiRewardAd)
                reportEarnedReward(extInfo)
                // The reward is reported to both sinks: reportEarnedReward goes to
                // AdHuaweiReportES, and this call goes to AdHuaweiReport.
                AdHuaweiReport.reportEarnReward(
                    adUnitID,
                    extInfo,
                    this@AdHuaweiRewardAd,
                    reward.amount.toString(),
                    reward.amount.toString(),
                    reward.name,
                    true
                )
            }

            override fun onRewardAdFailedToShow(adError: Int) {
                super.onRewardAdFailedToShow(adError)
                // errorCodeMsg gives a message for Huawei codes 0 to 3; any other code gets an
                // empty message.
                val advertError = AdvertError(adError, errorCodeMsg(adError))
                callback?.rewardedAd(this@AdHuaweiRewardAd, advertError)
                // This path sends a play report carrying the error. It neither reports a cancel
                // nor preloads.
                reportAdPlay(extInfo, advertError)
            }
        })
    }

    /**
     * Identity fields are written first and ext is merged last with putAll, so any ext key, such
     * as "rstatus" or a duplicate "userId", overrides the built value.
     */
    private fun getServerSideVerificationOptions(ext: Map<String, Any?>): RewardVerifyConfig {
        val sdId =
            IxriZaIdentifierV2.getInstance().getSdIdSync()
        val mapData = mutableMapOf<String, Any?>()
        val unionId = AdvertUnionIdManager.getInstance()
            .getUnionId(IxriZaCore.getApplicationContext())
        mapData["unionId"] = unionId
        // Null ids become empty strings so the JSON keeps every key; unionId and appId are stored
        // as returned.
        mapData["serverId"] = IxriZaCore.getGameServerId() ?: ""
        mapData["userId"] = AccountProvider.getUserId() ?: ""
        mapData["gameUserId"] = IxriZaCore.getGamePlayerId() ?: ""
        mapData["deviceId"] = sdId ?: ""
        mapData["platform"] = "android"
        mapData["appId"] = IxriZaCore.getGameAppId()
        mapData["adPlacementId"] = AdHuaweiManager.getInstance().getPlacementId()
        mapData["createTime"] = DateUtil.getCurrentTimeBySeconds()
        mapData.putAll(ext)
        // If Gson throws, customData stays empty and errorMsg holds the stack trace. An empty or
        // "{}" result triggers the custom-data-empty report, but the config is still built and
        // returned.
        var customData = ""
        var errorMsg: String
        try {
            customData = Gson().toJson(mapData)
            errorMsg = ""
        } catch (t: Exception) {
            errorMsg = Log.getStackTraceString(t)
        }
        if (customData.isEmpty() || customData == "{}") {
            reportCustomDataFail(errorMsg, mapData)
        }

        // When the key exists, ext["uuid"] is used as text, and a null value there yields "null".
        // Otherwise the account user id is used.
        val userId = if (ext.containsKey("uuid")) {
            ext["uuid"].toString()
        } else {
            AccountProvider.getUserId()
        }

        val config = RewardVerifyConfig.Builder()
            .setData(customData)
            .setUserId(userId)
            .build()
        // The report uses the data read back from the built config, not the local string.
        reportCustomData(mapData, config.data)
        return config
    }

    /**
     * Both sinks receive the same play event, with the time fields as they stand when this is
     * called.
     */
    fun reportAdPlay(
        ext: Map<String, Any?>,
        adError: AdvertError?
    ) {
        // 广告播放的数据上报统一在这里上报
        AdHuaweiReport.reportAdPlay(
            adUnitID,
            ext,
            startPlayedTime,
            closeAdTime,
            rewardTime,
            this,
            adError
        )
        AdHuaweiReportES.reportAdPlay(adUnitID, ext, startPlayedTime, adError)
    }

    /**
     * 广告取消播放上报
     *
     * @param ext
     */
    fun reportCancelPlay(ext: Map<String, Any?>) {
        // This is called only from onRewardAdClosed when no reward was earned, and it carries the
        // open and close times.
        AdHuaweiReport.reportCancelPlay(adUnitID, ext, startPlayedTime, closeAdTime, this)
    }

    fun reportEarnedReward(ext: Map<String, Any?>) {
        // Unlike the AdHuaweiReport reward call, this takes a fresh timestamp rather than
        // rewardTime.
        AdHuaweiReportES.reportEarnReward(adUnitID, ext, DateUtil.getCurrentTimeBySeconds(), this)
    }

    fun reportCustomData(mapData: Map<String, Any?>, customData: String?) {
        AdHuaweiReportES.reportCustomData(adUnitID, mapData, customData)
    }

    fun reportCustomDataFail(errorDesc: String, data: Map<String, Any?>) {
        AdHuaweiReportES.reportCustomDataEmpty(adUnitID, errorDesc, data)
    }

    override fun toString(): String {
        return "adUnitID=${adUnitID},type=${type},amount=${amount},adNetworkClassName=${AdHuaweiManager.getInstance().adapter}"
    }

    private fun errorCodeMsg(errorCode: Int): String {
        var message = ""
        // Codes outside 0 to 3 match no branch and return the empty message.
        when (errorCode) {
            0 -> {
                message = "Internal error"
            }
            1 -> {
                message = "Duplicate ad"
            }
            2 -> {
                message = "The ad has not been loaded"
            }
            3 -> {
                message = "The rewarded ad is played in the background"
            }
        }
        return message
    }
}
