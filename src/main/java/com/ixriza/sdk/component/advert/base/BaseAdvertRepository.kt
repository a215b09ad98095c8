/*
 * Holds the state shared by advert repositories: the context, preloaded ads, preload
 * configuration, callback and an executor. Subclasses supply a loader per preload entry and
 * implement loading, preloading, readiness lookup, removal and clearing.
 */
package com.ixriza.sdk.component.advert.base

import android.content.Context
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.core.util.ThreadPool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

internal abstract class BaseAdvertRepository {

    var context: Context? = null
    /**
     * ConcurrentHashMap allows access to the map from several threads but rejects null keys and
     * values, and each stored list is a read-only List.
     */
    internal var adPreloadMap: ConcurrentHashMap<String, List<ADRewardedAd>> = ConcurrentHashMap()
    internal var adPreloadInfoList: List<AdPreloadInfo>? = null
    internal var preloadCallback: OnAdPreloadResultCallback? = null

    /**
     * Each repository instance creates its own executor at construction.
     */
    internal val singleThreadExecutor: ExecutorService = ThreadPool.newSingleThreadExecutor("advert_single")

    abstract fun getLoader(adPreloadInfo: AdPreloadInfo): BaseAdLoader

    abstract fun loadWithAdUnitID(
        adUnitID: String,
        callback: OnAdLoadResultCallback?,
        ext: Map<String, Any?>? = null
    )

    abstract fun preloadAds(adPreloadInfos: List<AdPreloadInfo>?, preloadCallback: OnAdPreloadResultCallback?)

    abstract fun preloadWithUnitID(adUnitID: String, ext: Map<String, Any?>? = null)

    abstract fun startPreload()

    /**
     * A null return means no ad is ready. Overrides inherit the null default for ext and cannot
     * redeclare it.
     */
    abstract fun isReady(
        adUnitID: String, placementId: String, uuid: String,
        ext: Map<String, Any?>? = null
    ): ADRewardedAd?

    abstract fun removeAd(adRewardedAd: ADRewardedAd)

    abstract fun hasLoadedAd(adUnitID: String): Boolean

    abstract fun clear()
}
