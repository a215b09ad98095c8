/*
 * Supplies Huawei rewarded-ad loaders to BaseRewardAdRepository and reports play events on the
 * repository's behalf. Each play event goes to both AdHuaweiReport and AdHuaweiReportES with a map
 * holding only the placement id and uuid.
 */
package com.ixriza.sdk.component.advert.huawei

import com.ixriza.sdk.component.advert.base.BaseAdLoader
import com.ixriza.sdk.component.advert.base.BaseRewardAdRepository
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.component.advert.base.util.DateUtil

internal class AdHuaweiRewardAdRepository : BaseRewardAdRepository() {

    override fun getLoader(adPreloadInfo: AdPreloadInfo): BaseAdLoader {
        // Each call builds a new loader from the repository's context and the given preload info.
        return AdHuaweiRewardLoader(context, adPreloadInfo)
    }

    override fun reportAdPlay(
        adUnitID: String,
        adPlacementId: String,
        uuid: String,
        rewardAd: ADRewardedAd?,
        adError: AdvertError?
    ) {
        val mapData = mutableMapOf<String, String>()
        mapData["adPlacementId"] = adPlacementId
        mapData["uuid"] = uuid
        if (rewardAd is AdHuaweiRewardAd) {
            rewardAd.ad
        }
        // Without an ad, platform and form fall back to Huawei and Reward, the same values an
        // AdHuaweiRewardAd reports.
        val adPlatform = rewardAd?.adPlatform ?: AdvertPlatform.AdHuawei.getPlatformName()
        val adForm = rewardAd?.adForm ?: AdvertType.Reward.adType
        // No showing listener recorded times here, so play time is the current second and the
        // close and reward times are 0.
        AdHuaweiReport.reportAdPlay(
            adUnitID,
            mapData,
            DateUtil.getCurrentTimeBySeconds(),
            0,
            0,
            rewardAd,
            adError,
            adPlatform,
            adForm
        )
        // es 上报
        AdHuaweiReportES.reportAdPlay(
            adUnitID,
            mapData,
            DateUtil.getCurrentTimeBySeconds(),
            adError
        )
    }
}
