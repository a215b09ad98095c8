/*
 * Builds each rewarded-ad loader on the game activity current at that moment from its preload
 * info, and makes reportAdPlay do nothing, since PangolinRewardAd sends its own play reports.
 */
package com.ixriza.sdk.component.advert.gromore

import com.ixriza.sdk.component.advert.base.BaseAdLoader
import com.ixriza.sdk.component.advert.base.BaseRewardAdRepository
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.core.IxriZaCore

internal class PangolinRewardAdRepository : BaseRewardAdRepository() {
    override fun getLoader(adPreloadInfo: AdPreloadInfo): BaseAdLoader {
        return PangolinRewardLoader(IxriZaCore.getGameActivity(), adPreloadInfo)
    }

    override fun reportAdPlay(
        adUnitID: String,
        adPlacementId: String,
        uuid: String,
        ad: ADRewardedAd?,
        error: AdvertError?
    ) {
        // do nothing
    }
}
