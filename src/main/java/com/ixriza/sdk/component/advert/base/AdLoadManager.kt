package com.ixriza.sdk.component.advert.base

import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.util.LogUtil
import java.util.concurrent.Callable

/**
 * Runs a batch of loaders side by side on the advert loader pool and groups their results by ad
 * unit. A load whose result asks for a retry is run again, at most MAX_RETRY_TIMES more times.
 */
class AdLoadManager private constructor() {

    companion object {
        private const val MAX_RETRY_TIMES = 2

        private val manager = AdLoadManager()

        @JvmStatic
        fun getInstance(): AdLoadManager {
            return manager
        }
    }

    /**
     * Blocks until every loader has answered or timed out. A loader that times out (null result)
     * or throws counts as AdvertError.otherError. Units keep the order of the loaders.
     */
    fun preloadAd(loaders: List<BaseAdLoader>): Map<String, List<AdLoadResultInfo>>? {
        if (loaders.isEmpty()) {
            return null
        }
        val executor = AdvertManager.getInstance().infrequentlyExecutor
        val futures = loaders.map { loader ->
            loader to executor.submit(Callable { loadWithRetry(loader) })
        }
        val resultMap = LinkedHashMap<String, MutableList<AdLoadResultInfo>>()
        futures.forEach { (loader, future) ->
            val unitID = loader.adPreloadInfo.adUnitID
            val result = try {
                future.get()
            } catch (e: Exception) {
                LogUtil.e(AdvertManager.TAG, "load[$unitID] error: $e")
                AdLoadResultInfo(unitID, null, 0, AdvertError.otherError)
            }
            resultMap.getOrPut(unitID) { mutableListOf() }.add(result)
        }
        return resultMap
    }

    private fun loadWithRetry(loader: BaseAdLoader): AdLoadResultInfo {
        val unitID = loader.adPreloadInfo.adUnitID
        var result: AdLoadResultInfo? = null
        var times = 0
        while (times <= MAX_RETRY_TIMES && !loader.isCancel) {
            result = loader.loadAd()
            if (result == null || !result.needRetry) {
                break
            }
            times++
            LogUtil.d(AdvertManager.TAG, "load[$unitID] retry $times: ${result.error}")
        }
        return result ?: AdLoadResultInfo(unitID, null, 0, AdvertError.otherError)
    }
}
