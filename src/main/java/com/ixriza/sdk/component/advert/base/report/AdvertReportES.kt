/*
 * Builds one key-value record per advert event and sends it to IxriZaLogger as an info entry under
 * the "advert" module, through log, which is the only way out. Most reports start from base
 * (adunitid, adplatform, adform), then add the event's own fields, and putResult marks preload and
 * play outcomes as success or fail. Optional inputs such as the app id, error messages and reward
 * fields become empty strings or 0 before logging. Keys written after an ext merge win over ext
 * entries of the same name.
 */
package com.ixriza.sdk.component.advert.base.report

import android.util.Log
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.component.logger.IxriZaLogger

/**
 * The advert events written to the SDK log (ES) through IxriZaLogger, one info record per event,
 * each carrying the platform and ad form. The ext entries (uuid, adPlacementId, rstatus...) are
 * copied into the record.
 */
object AdvertReportES {

    private const val LOG_MODULE = "advert"

    private const val EVENT_PLATFORM_INIT = "ad_platform_init"
    private const val EVENT_INIT = "ad_init"
    private const val EVENT_PRELOAD = "ad_preload"
    private const val EVENT_PLAY = "ad_play"
    private const val EVENT_EARN_REWARD = "ad_earn_reward"
    private const val EVENT_CUSTOM_DATA = "ad_custom_data"
    private const val EVENT_CUSTOM_DATA_EMPTY = "ad_custom_data_empty"
    private const val EVENT_CONSENT_STATUS = "ad_consent_status"

    /**
     * The platform could not be initialised (none registered).
     */
    fun reportAdPlatformInit(adPlatform: String, exception: Exception) {
        // An exception without a message logs an empty errmsg, while trace keeps the full stack
        // text.
        log(EVENT_PLATFORM_INIT, mutableMapOf(
            "adplatform" to adPlatform,
            "result" to "fail",
            "errmsg" to (exception.message ?: ""),
            "trace" to Log.getStackTraceString(exception)
        ))
    }

    fun reportAdInit(adAppId: String?, initStatus: Map<String, Any?>, adPlatform: String, adForm: String) {
        val data = mutableMapOf<String, Any?>(
            "adappid" to (adAppId ?: ""),
            "adplatform" to adPlatform,
            "adform" to adForm
        )
        // initStatus is merged last, so an entry in it named adappid, adplatform or adform
        // replaces the value set above.
        data.putAll(initStatus)
        log(EVENT_INIT, data)
    }

    fun reportAdPreload(
        adUnitID: String,
        preloadTime: Long,
        adPlatform: String,
        adForm: String,
        adError: AdvertError?,
        adSourceName: String = "",
        adSourceInstanceName: String = ""
    ) {
        val data = base(adUnitID, adPlatform, adForm)
        data["preloadtime"] = preloadTime
        // The end time is stamped here in epoch seconds by DateUtil, while preloadtime is whatever
        // the caller measured.
        data["preloadendtime"] = DateUtil.getCurrentTimeBySeconds()
        data["adsourcename"] = adSourceName
        data["adsourceinstancename"] = adSourceInstanceName
        putResult(data, adError)
        log(EVENT_PRELOAD, data)
    }

    fun reportAdPlay(
        adUnitID: String,
        ext: Map<String, Any?>,
        playTime: Long,
        adPlatform: String,
        adForm: String,
        adError: AdvertError?
    ) {
        val data = base(adUnitID, adPlatform, adForm)
        // Merged after base, so ext can overwrite adunitid, adplatform or adform, but placementid,
        // playadtime and the result keys set below win over ext.
        data.putAll(ext)
        // The Elvis chain also skips an adPlacementId key that is present with a null value. For
        // example, ext with "p1" gives "p1", no entry gives the manager's id, and both null give
        // "".
        data["placementid"] = ext["adPlacementId"] ?: AdvertManager.getInstance().getPlacementId() ?: ""
        data["playadtime"] = playTime
        putResult(data, adError)
        log(EVENT_PLAY, data)
    }

    fun reportEarnReward(
        adUnitID: String,
        ext: Map<String, Any?>,
        rewardTime: Long,
        adPlatform: String,
        adForm: String,
        ad: ADRewardedAd?
    ) {
        val data = base(adUnitID, adPlatform, adForm)
        data.putAll(ext)
        data["placementid"] = ext["adPlacementId"] ?: AdvertManager.getInstance().getPlacementId() ?: ""
        data["getrewardtime"] = rewardTime
        // Without an ad, the record carries rewardtype "", rewardamount 0 and adnetworkclassname
        // "".
        data["rewardtype"] = ad?.adItem ?: ""
        data["rewardamount"] = ad?.adAmount ?: 0
        data["adnetworkclassname"] = ad?.adNetworkClassName ?: ""
        log(EVENT_EARN_REWARD, data)
    }

    /**
     * The reward verification data handed to the ad network.
     */
    fun reportCustomData(
        adUnitID: String,
        mapData: Map<String, Any?>,
        customData: String?,
        adPlatform: String,
        adForm: String
    ) {
        val data = base(adUnitID, adPlatform, adForm)
        data["customdata"] = customData ?: ""
        // The map is stored as its toString text, not as nested entries.
        data["data"] = mapData.toString()
        log(EVENT_CUSTOM_DATA, data)
    }

    /**
     * The reward verification data came out empty; errorDescription holds the serialisation
     * failure, if any.
     */
    fun reportCustomDataEmpty(adUnitID: String, errorDescription: String, errorValue: Map<String, Any?>) {
        log(EVENT_CUSTOM_DATA_EMPTY, mutableMapOf(
            "adunitid" to adUnitID,
            "errmsg" to errorDescription,
            "data" to errorValue.toString()
        ))
    }

    fun reportAdConsentStatus(
        adPlatform: String,
        isSuccess: Boolean,
        isTimeout: Boolean,
        status: Int,
        errorMsg: String?
    ) {
        log(EVENT_CONSENT_STATUS, mutableMapOf(
            "adplatform" to adPlatform,
            "result" to if (isSuccess) "success" else "fail",
            "timeout" to isTimeout,
            "status" to status,
            "errmsg" to (errorMsg ?: "")
        ))
    }

    private fun base(adUnitID: String, adPlatform: String, adForm: String): MutableMap<String, Any?> =
        mutableMapOf("adunitid" to adUnitID, "adplatform" to adPlatform, "adform" to adForm)

    private fun putResult(data: MutableMap<String, Any?>, adError: AdvertError?) {
        // No error means success. Otherwise the record gets fail, the error code and the message,
        // or "" when the error has none.
        if (adError == null) {
            data["result"] = "success"
        } else {
            data["result"] = "fail"
            data["errcode"] = adError.code
            data["errmsg"] = adError.message ?: ""
        }
    }

    private fun log(event: String, data: Map<String, Any?>) {
        IxriZaLogger.logInfo(LOG_MODULE, event, data, null)
    }
}
