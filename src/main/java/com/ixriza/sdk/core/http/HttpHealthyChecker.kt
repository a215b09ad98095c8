/*
 * Builds a map from two domain groups to candidate base URLs and hands it to HttpSelector, along
 * with interval bounds and a result callback. Each group's list combines server-config domain
 * lists with the base and retry URLs from SdkHttpUrlManager. check is the entry point, and it
 * first consults IxriZaCore, which may lead it to stop the selector instead of starting it. The
 * object's initializer installs the selector's factory before any check runs. Results come back
 * through callback, which logs one entry per checked item when the round did not report an error.
 */
package com.ixriza.sdk.core.http

import android.content.Context
import com.ixriza.sdk.component.http.metric.AndroidFactory
import com.ixriza.sdk.component.http.metric.HttpSelector
import com.ixriza.sdk.component.http.metric.HttpSelectorConfig
import com.ixriza.sdk.component.http.metric.ResultCallback
import com.ixriza.sdk.component.logger.InfoProvider
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.StringDecoder
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.serverconfig.ServerConfigManager
import com.ixriza.sdk.core.util.tryCatchWithReturn
import kotlin.math.max

object HttpHealthyChecker {

    /**
     * Maps a host reported in results to the label logged for it; hosts not listed are logged as
     * they are.
     */
    private val DOMAIN_KEY_MAPPER = mapOf(
        StringDecoder.decode("8D716D7F011CDC301CE1D52CAA79942558CE1BE4606BBB426840CDE6BAFF6993FF4BF73B8626952531B5D72DFD0D07ED") to StringDecoder.decode("F535BBDF59804884"),
        StringDecoder.decode("602D193B5ADEC86D33131BEC015EDEB4BF7CD5684EE4FD97") to StringDecoder.decode("602D193B5ADEC86D33131BEC015EDEB4BF7CD5684EE4FD975D743DEAD217952FC55B4BAB5D1EA5BA")
    )

    /**
     * Runs once on first access to the object, so the factory is set before the first start or
     * stop call.
     */
    init {
        HttpSelector.factory =
            AndroidFactory(IxriZaCore.getApplicationContext())
    }

    @JvmStatic
    fun check(context: Context): Boolean {
        // In this state the selector is stopped and no config is built, so callers see false.
        if (IxriZaCore.isGRvw()) {
            HttpSelector.stop(context)
            return false
        }
        // Insertion order is kept, so the billing-gated group, when present, comes before the
        // other group.
        val domainMap: MutableMap<String, List<String>> = LinkedHashMap()
        if (SDKConfigManager.isBillingIntegrated()) {
            // A failure reading server config leaves this group with only the URL-manager entries.
            val payDomains: List<String> = try {
                ServerConfigManager.getInstance().serverConfig.payDomains ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }

            // Empty URLs are dropped so they never reach the merged list.
            val payApis = listOf(
                SdkHttpUrlManager.getBaseUrl(StringDecoder.decode("410BB6BE1F2DA8ED0F8E")),
                SdkHttpUrlManager.getRetryBaseUrl(StringDecoder.decode("410BB6BE1F2DA8ED0F8E")),
            ).filter { it.isNotEmpty() }
            domainMap[StringDecoder.decode("251100E570AFAA1D1C2FE2C650AAA7E4C9AF105E")] =
                mergeDomainList(payApis, payDomains)
        }

        val ucDomains = tryCatchWithReturn {
            ServerConfigManager.getInstance().serverConfig.ucDomains ?: emptyList()
        } ?: listOf()
        val ucApis = listOf(
            SdkHttpUrlManager.getBaseUrl(StringDecoder.decode("8293FED0C4D8CB2C300B")),
            SdkHttpUrlManager.getRetryBaseUrl(StringDecoder.decode("8293FED0C4D8CB2C300B")),
        ).filter { it.isNotEmpty() }
        // This group is added on every started check, even when its merged list is empty.
        domainMap[StringDecoder.decode("5250ABA2D54F4239126CF281C00DBC1E")] = mergeDomainList(ucApis, ucDomains)
        val config = HttpSelectorConfig.Builder()
            .setDomainMaps(domainMap)
            .setMaxInterval(max(ServerConfigManager.getInstance().serverConfig.checkExpiredTime, 600) * 1000L)
            .setMinInterval(3 * 60 * 1000L)
            .setResultCallback(callback)
            .build()
        HttpSelector.start(context, config)
        return true
    }

    private val callback = ResultCallback { host, result, error ->
        if (!error) {
            result.list.forEach { item ->
                val logMap = LinkedHashMap<String, Any?>()
                logMap[StringDecoder.decode("AA2740E62682C15FC166")] = item.domain
                logMap[StringDecoder.decode("53296C7BEA8BA003F7FB")] =
                    DOMAIN_KEY_MAPPER[host] ?: host
                logMap[StringDecoder.decode("BF0FDF544A4F8043")] = "${item.statusCode}"
                logMap[StringDecoder.decode("E195302F0E8670AC")] = "${item.cost}"
                logMap[StringDecoder.decode("1A5A9BC81537F50C")] = item.errorMsg ?: ""
                logMap[StringDecoder.decode("9A346CABA1E0B2CB47CDAEFA945BF7F7")] = result.reason
                logMap[StringDecoder.decode("17FF475877049553")] = InfoProvider.getNetworkType()
                logMap[StringDecoder.decode("6DC57639F8D1E533")] =
                    StringDecoder.decode(if (item.available) "632B6369173B3766" else "55310162ED6BAC19")
                IxriZaLogger.logInfo(
                    StringDecoder.decode("AC1A28111AEF0D416610807EDEA00E90"),
                    StringDecoder.decode("00682EFCC1B470167936"),
                    logMap,
                    null
                )
            }
        }
    }

    // Ensures every domain ends with '/' and drops duplicates, keeping insertion order.
    private fun mergeDomainList(
        extraDomains: List<String>,
        defaultDomains: List<String>
    ): List<String> {
        // Default domains are added first, so for defaults [a] and extras [a/, b] the result is
        // [a/, b/].
        return LinkedHashSet<String>().apply {
            addAll(defaultDomains.map { if (it.endsWith('/')) it else "$it/" })
            addAll(extraDomains.map { if (it.endsWith('/')) it else "$it/" })
        }.toList()
    }
}
