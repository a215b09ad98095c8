package com.ixriza.sdk.report.base.v2.base.http

import com.ixriza.sdk.core.http.SdkHttpUrlManager
import com.ixriza.sdk.report.base.v2.base.db.SIPData
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/**
 * Picks the SLB IP that accepts a TCP connection fastest on the report host's port. Blocking: call
 * it off the main thread.
 */
class IPPingHelper {

    private val timeoutMs = 3000

    fun checkServiceAddress(list: List<SIPData>): SIPData? {
        val port = reportPort()
        var fastest: SIPData? = null
        var fastestCost = Long.MAX_VALUE
        for (item in list) {
            val cost = connectCost(item.ip, port) ?: continue
            if (cost < fastestCost) {
                fastestCost = cost
                fastest = item
            }
        }
        return fastest
    }

    private fun reportPort(): Int {
        return try {
            val uri = URI(SdkHttpUrlManager.getBaseUrl("ctkReport"))
            when {
                uri.port > 0 -> uri.port
                "http".equals(uri.scheme, ignoreCase = true) -> 80
                else -> 443
            }
        } catch (e: Exception) {
            443
        }
    }

    /**
     * Milliseconds to connect, or null when the address does not answer in time.
     */
    private fun connectCost(ip: String, port: Int): Long? {
        val start = System.currentTimeMillis()
        return try {
            Socket().use { it.connect(InetSocketAddress(ip, port), timeoutMs) }
            System.currentTimeMillis() - start
        } catch (e: Exception) {
            null
        }
    }
}
