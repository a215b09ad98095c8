/*
 * Collects timing and connection details for each OkHttp call and decides which finished calls get
 * reported. callStart loads sampling settings from the server config and puts a new HttpMetric for
 * the call into a process-wide map keyed by Call. Every later event method forwards its data to
 * that call's metric, if one exists. On callEnd or callFailed, the request is checked against
 * per-module API lists and a sampling counter; the metric is reported only when both checks pass,
 * and the entry is then removed. Companion functions let other code add response-body details to
 * the same entry while the call is still in the map.
 */
package com.ixriza.sdk.core.http

import android.text.TextUtils

import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.StringDecoder
import com.ixriza.sdk.core.serverconfig.ServerConfigManager

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

open class HttpEventListener(private val moduleName: String) : EventListener() {
    /**
     * Sampling divisor, copied from apiLogRate by setUp. Zero makes reportConditionSatisfied
     * return false, so nothing is reported until the server config supplies a nonzero rate.
     */
    private var mod: Int = 0
    /**
     * A value of -1 means no rate has been loaded yet, and setUp uses it to decide whether to read
     * the server config again.
     */
    private var apiLogRate = -1
    /**
     * Counts calls that reached the sampling check. It is shared by all calls of this listener and
     * is atomic, so concurrent calls each get a distinct value.
     */
    private val count = AtomicLong(0)
    /**
     * Maps a module name to the API entries that qualify for logging. Only the entry for the
     * request's module is handed to NetworkAnalysisManager.
     */
    private var apiLogList: Map<String, List<String>>? = null
    private var excludeApiList: Map<String, List<String>>? = null

    init {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + count.get())
    }

    // Sampling: only every mod-th finished call is reported.
    private fun reportConditionSatisfied(): Boolean {
        // getAndIncrement returns the value before the increment, so the first checked call sees
        // 0. With mod 3, counts 0, 3 and 6 report while 1, 2, 4 and 5 do not, so the first
        // eligible call is always reported when mod is nonzero.
        val reqCount = count.getAndIncrement()
        if (mod == 0 || reqCount % mod != 0L) {
            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + reqCount)
            return false
        }
        return true
    }

    /**
     * Returns early only once a rate is loaded and the API list is non-empty. A null config or an
     * empty list makes every callStart read the config again, and a null config leaves the earlier
     * values in place.
     */
    private fun setUp() {
        if (apiLogRate != -1 && apiLogList != null && apiLogList!!.isNotEmpty()) {
            return
        }
        val serverConfig = ServerConfigManager.getInstance().getServerConfig()
        if (serverConfig != null) {
            apiLogRate = serverConfig.apiLogRate
            mod = apiLogRate
            apiLogList = serverConfig.apiLogList
            excludeApiList = serverConfig.excludeApiList
        }
    }

    /**
     * The metric records the call's end before report runs, so the report includes the final
     * timing.
     */
    override fun callEnd(call: Call) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
        httpMetricMap[call]?.callEnd(call)
        // The && short-circuits, so the sampling counter only advances for calls that needReport
        // accepts.
        if (needReport(call.request()) && reportConditionSatisfied()) {
            httpMetricMap[call]?.report()
        }
        // Removal happens whether or not the call was reported, so the shared map does not keep
        // finished calls.
        httpMetricMap.remove(call)
    }

    /**
     * Follows the same path as callEnd, except the metric records the exception instead of a
     * normal end.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + ioe.message
        )
        httpMetricMap[call]?.callFailed(call, ioe)
        if (needReport(call.request()) && reportConditionSatisfied()) {
            httpMetricMap[call]?.report()
        }
        httpMetricMap.remove(call)
    }

    override fun callStart(call: Call) {
        setUp()
        // Every other event method looks up this entry with ?., so events for a call without an
        // entry are dropped. A second callStart for the same Call replaces its metric.
        httpMetricMap[call] = HttpMetric()
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + inetSocketAddress +
                StringDecoder.decode("") + proxy + StringDecoder.decode("") + protocol
        )
        httpMetricMap[call]?.connectEnd(inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + inetSocketAddress +
                StringDecoder.decode("") + proxy + StringDecoder.decode("") + protocol +
                StringDecoder.decode("") + ioe.message
        )
        httpMetricMap[call]?.connectFailed(inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + inetSocketAddress +
                StringDecoder.decode("") + proxy
        )
        httpMetricMap[call]?.connectStart(inetSocketAddress, proxy)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + connection +
                StringDecoder.decode("") + connection.hashCode()
        )
        httpMetricMap[call]?.connectionAcquired(connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + connection
        )
        httpMetricMap[call]?.connectionReleased(connection)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + domainName +
                StringDecoder.decode("") + inetAddressList.size
        )
        httpMetricMap[call]?.dnsEnd(domainName, inetAddressList)
    }

    override fun dnsStart(call: Call, domainName: String) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + domainName
        )
        httpMetricMap[call]?.dnsStart(domainName)
    }

    /**
     * Follows the Retrofit Invocation tag to the called method, then to its UrlHostTagName
     * annotation and host tag, and finally to a module name. A request without the tag or
     * annotation leaves a null along this chain. The method is open, so subclasses can replace the
     * rule.
     */
    open fun needReport(request: Request): Boolean {
        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()
        val url =
            method?.getAnnotation(SdkUrlInterceptor.UrlHostTagName::class.java)
        val hostTagName = url?.hostTagName
        val moduleNameFromTag: String? =
            SdkHttpUrlManager.getMonitorModule(hostTagName)
        var reportStates = false
        // TextUtils.isEmpty treats both null and "" as empty, so such requests return false.
        if (!TextUtils.isEmpty(moduleNameFromTag)) {
            // A module missing from apiLogList is never reported. Its exclude list may be null
            // when excludeApiList has no entry for it.
            if (apiLogList != null && apiLogList!!.containsKey(moduleNameFromTag)) {
                val logList = apiLogList!![moduleNameFromTag]
                reportStates = NetworkAnalysisManager.getInstance().isTraceReportApiLog(
                    moduleNameFromTag,
                    request.url.toString(),
                    logList,
                    excludeApiList?.get(moduleNameFromTag)
                )
            }
        }
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + reportStates)
        return reportStates
    }

    /**
     * OkHttp passes the number of body bytes written as the second argument here.
     */
    override fun requestBodyEnd(call: Call, contentType: Long) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + contentType
        )
        httpMetricMap[call]?.requestBodyEnd(contentType)
    }

    override fun requestBodyStart(call: Call) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
        httpMetricMap[call]?.requestBodyStart()
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + request
        )
        httpMetricMap[call]?.requestHeadersEnd(request)
    }

    override fun requestHeadersStart(call: Call) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
        httpMetricMap[call]?.requestHeadersStart()
    }

    /**
     * As with requestBodyEnd, the Long argument is the number of body bytes read.
     */
    override fun responseBodyEnd(call: Call, contentType: Long) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + contentType
        )
        httpMetricMap[call]?.responseBodyEnd(contentType)
    }

    override fun responseBodyStart(call: Call) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
        httpMetricMap[call]?.responseBodyStart()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + response
        )
        httpMetricMap[call]?.responseHeadersEnd(response)
    }

    override fun responseHeadersStart(call: Call) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
        httpMetricMap[call]?.responseHeadersStart()
    }


    /**
     * The handshake may be null. These two events only occur for calls that set up a TLS
     * connection.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        LogUtil.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + call + StringDecoder.decode("") + handshake
        )
        httpMetricMap[call]?.secureConnectEnd(handshake)
    }

    override fun secureConnectStart(call: Call) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + call)
        httpMetricMap[call]?.secureConnectStart()
    }

    companion object {
        /**
         * One map is shared by every listener instance. Entries are added in callStart and removed
         * in callEnd or callFailed; the concurrent map allows events from different calls to
         * arrive at the same time.
         */
        internal val httpMetricMap: ConcurrentHashMap<Call, HttpMetric> =
            ConcurrentHashMap()

        /**
         * Has an effect only while the call is still in the map, so it must run before callEnd or
         * callFailed removes the entry. The two functions below follow the same rule.
         */
        @JvmStatic
        fun responseBodyEnd(call: Call, response: Response) {
            httpMetricMap[call]?.responseBodyEnd(response)
        }

        @JvmStatic
        fun responseCTKBodyEnd(call: Call, response: Response) {
            httpMetricMap[call]?.responseCTKBodyEnd(response)
        }

        @JvmStatic
        fun responseNetCheckBodyEnd(call: Call, response: Response) {
            httpMetricMap[call]?.responseNetCheck(response)
        }

    }
}
