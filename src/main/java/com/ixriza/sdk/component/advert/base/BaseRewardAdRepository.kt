/*
 * Keeps a per-unit cache of preloaded rewarded ads in the shared adPreloadMap and hands out ready
 * ones. preloadAds stores the unit list and callback, and startPreload picks the units whose cache
 * is empty. executePreload then runs their loaders on the single-thread executor, merges successes
 * under adPreloadLock and reports through onAdPreloadResult, which posts to the main thread.
 * isReady runs getReadyRewardAd on the main thread; that method returns the first loaded, unplayed
 * ad, prunes stale entries, registers unknown units and starts a per-unit refill through
 * preloadWithUnitID when nothing is ready. Direct loads through loadWithAdUnitID bypass the cache
 * entirely.
 */
package com.ixriza.sdk.component.advert.base

import android.os.Looper
import android.util.Log
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.tryCatch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal abstract class BaseRewardAdRepository : BaseAdvertRepository() {
    /**
     * Handle of the batch preload; while it is not done, preloadAds and startPreload return at
     * once, so only one batch runs at a time.
     */
    private var scopeJob: Future<Unit>? = null
    /**
     * Per-unit refill futures keyed by ad unit ID, used by preloadWithUnitID to skip a refill
     * while one is still running.
     */
    protected val futureList = mutableMapOf<String, Future<Unit>>()
    /**
     * Holds the last ad handed out by getReadyRewardAd.
     */
    private var rewardedAdShowing: ADRewardedAd? = null
    /**
     * Guards read-modify-write of adPreloadMap entries; each writer copies the list, edits the
     * copy and stores a new immutable list, so unlocked readers see either the old list or the new
     * one.
     */
    private val adPreloadLock = Any()

    override fun preloadAds(
        adPreloadInfos: List<AdPreloadInfo>?,
        preloadCallback: OnAdPreloadResultCallback?
    ) {
        // While a batch is in flight the call is ignored entirely, including the new infos and
        // callback.
        if (scopeJob != null && !scopeJob!!.isDone()) {
            return
        }
        // Stored before the empty check, so a null or empty list still replaces earlier infos and
        // the callback.
        adPreloadInfoList = adPreloadInfos
        this.preloadCallback = preloadCallback
        if (adPreloadInfoList.isNullOrEmpty()) {
            return
        }
        startPreload()
    }

    override fun startPreload() {
        if (scopeJob != null && !scopeJob!!.isDone()) {
            return
        }
        // Only units with a null or empty cache are preloaded; with infos for A and B where A
        // holds two ads, only B goes to executePreload.
        val realPreloadInfoList = mutableListOf<AdPreloadInfo>()
        adPreloadInfoList?.forEach {
            val list = adPreloadMap[it.adUnitID]
            if (list.isNullOrEmpty()) {
                realPreloadInfoList.add(it)
            }
        }
        if (realPreloadInfoList.isNotEmpty()) {
            executePreload(realPreloadInfoList)
        } else {
            // Every unit is already cached, so results are reported at once, and onAdPreloadResult
            // fills in each unit's count from the cache.
            onAdPreloadResult(mutableListOf())
        }
    }

    override fun preloadWithUnitID(adUnitID: String, ext: Map<String, Any?>?) {
        // Unit IDs missing from the registered list are ignored; getReadyRewardAd registers
        // unknown IDs before it calls this.
        val adPreloadInfo = adPreloadInfoList?.find { it.adUnitID == adUnitID } ?: return
        // The refill is skipped only when the flag is set and this unit's stored future is still
        // running.
        if (adPreloadInfo.isLoading().get()) {
            val future = futureList[adUnitID]
            if (future != null && !future.isDone()) {
                LogUtil.d("advert", "load running:${adUnitID}")
                return
            }
        }

        adPreloadInfo.isLoading().set(true)
        val future =
            AdvertManager.getInstance().infrequentlyExecutor.submit<Unit> {
                val loaderList = mutableListOf<BaseAdLoader>()
                val realPreloadResultList = mutableListOf<AdPreloadResult>()
                var realPreloadResultMap: Map<String, List<AdLoadResultInfo>>? = null
                // A fresh info carrying the given ext, not the registered one, drives the loader.
                val loaderPreloadInfo = AdPreloadInfo(adUnitID, ext)
                loaderList.add(getLoader(loaderPreloadInfo))
                try {
                    realPreloadResultMap = AdLoadManager.getInstance().preloadAd(loaderList.toList())
                } catch (e: Exception) {
                    LogUtil.e("advert", "preload[$adUnitID] ad error: $e")
                } finally {
                    // Cleared in finally so that a failed load does not leave the unit marked
                    // busy.
                    adPreloadInfo.isLoading().set(false)
                }
                realPreloadResultMap?.forEach {
                    val unitID = it.key
                    val resultList = it.value
                    // Here success means no error and a non-null ad.
                    val successList = resultList.filter { it.error == null && it.ad != null }
                    if (successList.isEmpty()) {
                        realPreloadResultList.add(
                            AdPreloadResult(unitID, resultList.last().error?.code, 0)
                        )
                    } else {
                        val newAdList = mutableListOf<ADRewardedAd>()
                        // New ads are appended after the cached ones; one cached ad plus two
                        // loaded ones stores three and reports 3.
                        synchronized(adPreloadLock) {
                            val cacheAdList = adPreloadMap[unitID]
                            if (cacheAdList != null) {
                                newAdList.addAll(cacheAdList)
                            }
                            successList.forEach { resultInfo ->
                                resultInfo.ad?.let { newAdList.add(it) }
                            }
                            adPreloadMap[unitID] = newAdList.toList()
                        }
                        realPreloadResultList.add(AdPreloadResult(unitID, null, newAdList.size))
                    }
                    // This runs inside the loop, so with several map entries the callback fires
                    // once per entry with the growing result list.
                    onAdPreloadResult(realPreloadResultList)
                }
            }
        // Keyed by unit ID, replacing any earlier future for that unit.
        futureList[adUnitID] = future
    }

    override fun loadWithAdUnitID(
        adUnitID: String,
        callback: OnAdLoadResultCallback?,
        ext: Map<String, Any?>?
    ) {
        // The loaded ad goes only to the callback and is never added to adPreloadMap.
        AdvertManager.getInstance().infrequentlyExecutor.submit {
            val adPreloadInfo = AdPreloadInfo(adUnitID, ext)
            val loader = getLoader(adPreloadInfo)
            var loadResultInfo: AdLoadResultInfo? = null
            try {
                loadResultInfo = loader.loadAd()
            } catch (e: Exception) {
                LogUtil.e("advert", "load[$adUnitID] ad error: $e")
            }
            if (callback != null) {
                AdvertManager.getInstance().mainHandler.post {
                    // A missing ad counts as failure even without an error, with otherError as the
                    // fallback.
                    if (loadResultInfo?.ad == null) {
                        callback.onLoadComplete(
                            null,
                            loadResultInfo?.error ?: AdvertError.otherError
                        )
                    } else {
                        callback.onLoadComplete(loadResultInfo?.ad, null)
                    }
                }
            }
        }
    }

    override fun isReady(
        adUnitID: String,
        placementId: String,
        uuid: String,
        ext: Map<String, Any?>?
    ): ADRewardedAd? {
        // Off the main thread the lookup is posted to the main handler, so getReadyRewardAd always
        // runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            return getReadyRewardAd(adUnitID, placementId, uuid, ext)
        }
        val latch = CountDownLatch(1)
        var adRewardedAd: ADRewardedAd? = null
        AdvertManager.getInstance().mainHandler.post {
            try {
                adRewardedAd = getReadyRewardAd(adUnitID, placementId, uuid, ext)
            } finally {
                latch.countDown()
            }
        }
        try {
            // Waits at most 4 seconds; on timeout the method returns the value set so far,
            // normally null.
            latch.await(4, TimeUnit.SECONDS)
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
        }
        return adRewardedAd
    }

    override fun removeAd(adRewardedAd: ADRewardedAd) {
        val adUnitID = adRewardedAd.adUnitID
        try {
            synchronized(adPreloadLock) {
                // Removes the ad by equality from a copy of the list; a unit with no entry is left
                // as is.
                adPreloadMap[adUnitID]?.let { preloadAdList ->
                    val newAdList = mutableListOf<ADRewardedAd>()
                    newAdList.addAll(preloadAdList)
                    newAdList.remove(adRewardedAd)
                    adPreloadMap[adUnitID] = newAdList.toList()
                    LogUtil.d("advert", "移除播放的预加载的广告，广告单元:${adUnitID}")
                }
            }
        } catch (e: Exception) {
            LogUtil.e("advert", "移除播放的预加载的广告失败：$e，广告单元:${adUnitID}")
        }
    }

    override fun clear() {
        tryCatch {
            // Afterwards the next lookup reports code 10003 and registers that unit again.
            adPreloadMap.clear()
            adPreloadInfoList = emptyList()
        }
    }

    override fun hasLoadedAd(adUnitID: String): Boolean {
        adPreloadMap[adUnitID]?.let { adList ->
            if (adList.isNotEmpty()) {
                for (ad in adList) {
                    // Ready means loaded and not yet played; unlike getReadyRewardAd, this check
                    // never prunes the list.
                    if (ad.isLoaded && !ad.hasPlayed) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getReadyRewardAd(
        adUnitID: String,
        adPlacementId: String,
        uuid: String,
        ext: Map<String, Any?>? = null
    ): ADRewardedAd? {
        // The message stays empty on success; a non-empty message triggers reportAdPlay at the
        // end.
        var errorMessage = ""
        var errorCode = -1
        val adList = mutableListOf<ADRewardedAd>()
        var adRewardedAd: ADRewardedAd? = null
        try {
            // Error codes: 10003 means nothing is registered, 10000 the unit is not registered,
            // 10001 no cached ads, and 10002 cached ads but none ready.
            if (adPreloadInfoList.isNullOrEmpty()) {
                errorMessage = "未调用预加载函数，就直接查询缓存广告"
                errorCode = 10003
            } else {
                adPreloadMap[adUnitID].let { adRewardedAdList ->
                    if (adRewardedAdList == null) {
                        val list = adPreloadInfoList?.filter { it.adUnitID == adUnitID }
                        if (list.isNullOrEmpty()) {
                            errorMessage = "传入的adUnitID与预加载传入的不一致"
                            errorCode = 10000
                        } else {
                            errorMessage = "adUnitID无预加载成功的广告"
                            errorCode = 10001
                        }
                    } else if (adRewardedAdList.isEmpty()) {
                        errorMessage = "adUnitID无预加载成功的广告"
                        errorCode = 10001
                    } else {
                        // find scans in order and collects each ad before the first ready one into
                        // adList; for [played, ready, x] it returns ready, prunes played and keeps
                        // x.
                        adRewardedAdList.find {
                            if (it.isLoaded && !it.hasPlayed) {
                                return@find true
                            }
                            adList.add(it)
                            return@find false
                        }?.let {
                            adRewardedAd = it
                            rewardedAdShowing = it
                            LogUtil.d("advert", "返回预加载的广告，广告单元:${adUnitID}")
                        }
                        if (adList.size > 0) {
                            val newAdList = mutableListOf<ADRewardedAd>()
                            // The map is read again under the lock, so ads that a refill added
                            // meanwhile are kept while only the stale ones are removed.
                            synchronized(adPreloadLock) {
                                adPreloadMap[adUnitID]?.let { newAdList.addAll(it) }
                                newAdList.removeAll(adList)
                                adPreloadMap[adUnitID] = newAdList.toList()
                            }
                            LogUtil.d("advert", "移除未准备好的预加载广告，广告单元:${adUnitID}")
                        }

                        if (adRewardedAd == null) {
                            errorMessage = "adUnitID没有准备就绪的广告"
                            errorCode = 10002
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("advert", "获取预加载的广告失败：$e，广告单元:${adUnitID}")
        }
        // Unknown unit IDs are put at the front of the registered list so that preloadWithUnitID,
        // which looks units up there, accepts them.
        val containsAdRequest = adPreloadInfoList?.any { it.adUnitID == adUnitID } ?: false
        if (!containsAdRequest) {
            val mergeInfoList = mutableListOf<AdPreloadInfo>()
            val adPreloadInfo = AdPreloadInfo(adUnitID, ext)
            mergeInfoList.add(adPreloadInfo)
            adPreloadInfoList?.let {
                mergeInfoList.addAll(it)
            }
            adPreloadInfoList = mergeInfoList.toList()
        }
        // A background refill starts whenever no ready ad was found, including after an exception.
        if (adRewardedAd == null) {
            preloadWithUnitID(adUnitID, ext)
        }

        if (errorMessage.isNotEmpty()) {
            val adError = AdvertError(errorCode, errorMessage)
            // The error report carries the last pruned ad, or null if none was pruned.
            reportAdPlay(adUnitID, adPlacementId, uuid, adList.lastOrNull(), adError)
            LogUtil.d("advert", "$errorMessage，广告单元:${adUnitID}")
        }
        return adRewardedAd
    }

    private fun executePreload(adPreloadInfos: List<AdPreloadInfo>) {
        if (adPreloadInfos.isEmpty()) {
            return
        }
        // Runs on the shared single-thread executor; scopeJob tracks it for the in-flight checks.
        scopeJob = singleThreadExecutor.submit<Unit> {
            val loaderList = mutableListOf<BaseAdLoader>()
            val realPreloadResultList = mutableListOf<AdPreloadResult>()
            val preloadAdMap = mutableMapOf<String, List<ADRewardedAd>>()
            try {
                if (adPreloadInfos.isEmpty()) {
                    return@submit
                }
                adPreloadInfos.forEach {
                    loaderList.add(getLoader(it))
                }
                val realPreloadResultMap = AdLoadManager.getInstance().preloadAd(loaderList.toList())
                realPreloadResultMap?.forEach {
                    val unitID = it.key
                    val adResultList = it.value
                    // Success here means only "no error": with 3 results and 1 error the count is
                    // 2, and an entry with neither error nor ad still counts but adds nothing to
                    // the cache.
                    val errorResultList = adResultList.filter { it.error != null }
                    if (errorResultList.size < adResultList.size) {
                        realPreloadResultList.add(
                            AdPreloadResult(unitID, null, adResultList.size - errorResultList.size)
                        )
                        val adList = mutableListOf<ADRewardedAd>()
                        adResultList.forEach { resultInfo ->
                            if (resultInfo.error == null) {
                                resultInfo.ad?.let { adList.add(it) }
                            }
                        }
                        // Later stored with putAll, which overwrites the unit's cached list
                        // instead of appending as preloadWithUnitID does.
                        preloadAdMap[unitID] = adList.toList()
                    } else {
                        // An empty result list has no error to report, so otherError is used.
                        if (errorResultList.isNotEmpty()) {
                            realPreloadResultList.add(
                                AdPreloadResult(unitID, errorResultList.last().error?.code, 0)
                            )
                        } else {
                            realPreloadResultList.add(
                                AdPreloadResult(unitID, AdvertError.otherError.code, 0)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("advert", "preload ad error: $e")
                // On an exception every loader is marked cancelled, and if no results were
                // gathered each unit is reported with otherError and 0.
                loaderList.forEach {
                    it.cancel = true
                }
                if (realPreloadResultList.isEmpty()) {
                    loaderList.forEach {
                        realPreloadResultList.add(
                            AdPreloadResult(
                                it.adPreloadInfo.adUnitID,
                                AdvertError.otherError.code,
                                0
                            )
                        )
                    }
                }
            }
            // Results reach the cache only after all units finish, in one locked step, and before
            // the callback fires.
            synchronized(adPreloadLock) { adPreloadMap.putAll(preloadAdMap) }
            onAdPreloadResult(realPreloadResultList)
        }
    }

    protected fun onAdPreloadResult(resultList: MutableList<AdPreloadResult>) {
        // Without a callback nothing is computed or posted.
        if (preloadCallback != null) {
            adPreloadInfoList?.forEach {
                val cacheAdList = adPreloadMap[it.adUnitID]
                // Registered units absent from the results are reported from the cache: its size
                // if it is non-empty, otherwise otherError with 0.
                if (resultList.none { result -> it.adUnitID == result.adUnitID }) {
                    resultList.add(
                        if (cacheAdList.isNullOrEmpty()) {
                            AdPreloadResult(it.adUnitID, AdvertError.otherError.code, 0)
                        } else {
                            AdPreloadResult(it.adUnitID, null, cacheAdList.size)
                        }
                    )
                }
            }
            // The callback runs on the main thread and is read again when the post runs, so a
            // replaced callback is the one called.
            AdvertManager.getInstance().mainHandler.post {
                preloadCallback?.onPreloadComplete(resultList)
            }
        }
    }

    /**
     * Called by getReadyRewardAd when a lookup fails, with the error and the last pruned ad or
     * null.
     */
    abstract fun reportAdPlay(
        adUnitID: String,
        adPlacementId: String,
        uuid: String,
        rewardAd: ADRewardedAd?,
        adError: AdvertError?
    )
}
