/*
 * Collects timing, size and outcome figures for one OkHttp call and reports them as a map. The
 * caller forwards OkHttp event callbacks (DNS, connect, TLS, request and response headers and
 * bodies, call end or failure) to the matching methods here. Each start method stamps
 * SystemClock.elapsedRealtime() into a start field, and the paired end method stores the
 * difference through getCost. processRequest fills in the URL and module. The response-body checks
 * read the body without consuming it to set rs and message, and report() flattens every field
 * through toMap and logs it.
 */
package com.ixriza.sdk.core.http

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.StringDecoder
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.core.util.GsonUtil

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.charset.Charset
import java.util.UUID

import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

class HttpMetric {
    private var cost: Long = 0 // 接口总耗时,请求到响应
    private var tlsTime: Long = 0
    private var dnsTime: Long = 0
    private var connectTime: Long = 0
    private var requestTime: Long = 0
    private var responseTime: Long = 0
    private var networkTime: Long = 0
    /**
     * Fixed when the object is built, so cost in callEnd and callFailed is measured from
     * construction, and one instance serves only one call.
     */
    private val callStartTime: Long = SystemClock.elapsedRealtime()
    private var dnsStartTime: Long = 0
    private var tlsStartTime: Long = 0
    private var connectStartTime: Long = 0
    private var reqStartTime: Long = 0
    private var resStartTime: Long = 0
    private var netStartTime: Long = 0
    private var reqLen: Long = 0 // 请求的超大小，body
    private var resLen: Long = 0 // 响应包大小，body
    /**
     * Charset used to read the buffered body copy in the three response checks.
     */
    private val UTF8: Charset = Charset.forName(StringDecoder.decode(""))
    private var protocolName: String = ""
    var url: String = ""
    var method: String = ""
    private var apiModule: String = ""
    /**
     * Outcome flag. The response checks set it, and callEnd and callFailed set it only while it is
     * still empty, so a response check's verdict is kept.
     */
    private var rs: String = ""
    var message: String = ""
    var status: Int = 0
    /**
     * Starts true and only connectStart clears it, so a call that never opens a new connection
     * reports true.
     */
    private var reusedConn: Boolean = true
    private var traceId: String = ""

    /**
     * Every instance gets a fresh random UUID as its trace id.
     */
    init {
        traceId = UUID.randomUUID().toString()
    }

    /**
     * Elapsed milliseconds since start, for example a start of 1000 and a current time of 1250
     * give 250. If the paired start method never ran, start is still 0 and the result is the whole
     * time since boot.
     */
    private fun getCost(start: Long): Long {
        return SystemClock.elapsedRealtime() - start
    }

    /**
     * Reads the Retrofit Invocation tag on the request to reach the interface method that was
     * called, and takes the UrlHostTagName annotation's hostTagName as the monitor name.
     */
    private fun processRequest(req: Request) {
        var monitorName: String? = null
        val invocation =
            req.tag(Invocation::class.java)
        if (invocation != null) {
            val method =
                invocation.method()
            val annotation = method.getAnnotation(
                SdkUrlInterceptor.UrlHostTagName::class.java
            )
            if (annotation != null) {
                monitorName = annotation.hostTagName
            }
        }
        url = req.url.toString()
        // The manager's module name wins. When it returns null the raw tag is used, and when there
        // is no annotation the module stays empty.
        val moduleName = SdkHttpUrlManager.getMonitorModule(monitorName)
        apiModule =
            moduleName ?: (monitorName ?: "")
        val params = SdkHttpUtil.getRequestParamByJson(
            req,
            StringDecoder.decode("")
        )
        if (traceId.isEmpty()) {
            traceId = params
        }
    }

    /**
     * Builds a new map on each call. mutableMapOf keeps insertion order, so the fields come out in
     * the order written here.
     */
    private fun toMap(): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map[StringDecoder.decode("")] = protocolName
        map[StringDecoder.decode("")] = url
        map[StringDecoder.decode("")] = method
        map[StringDecoder.decode("")] = cost
        map[StringDecoder.decode("")] = reqLen
        map[StringDecoder.decode("")] = resLen
        map[StringDecoder.decode("")] = apiModule
        map[StringDecoder.decode("")] = rs
        map[StringDecoder.decode("")] = message
        map[StringDecoder.decode("")] = status
        map[StringDecoder.decode("")] = dnsTime
        map[StringDecoder.decode("")] = connectTime
        map[StringDecoder.decode("")] = tlsTime
        map[StringDecoder.decode("")] = requestTime
        map[StringDecoder.decode("")] = responseTime
        map[StringDecoder.decode("")] = networkTime
        map[StringDecoder.decode("")] = reusedConn
        map[StringDecoder.decode("")] = traceId
        return map
    }

    /**
     * Takes the final elapsed time. It re-runs processRequest when the request fields are missing,
     * which also happens for any request without the annotation, because apiModule then stays
     * empty.
     */
    fun callEnd(call: Call) {
        cost = getCost(callStartTime)
        if (rs.isEmpty()) {
            rs = StringDecoder.decode("")
        }
        if (url.isEmpty() || (method.isEmpty()) || apiModule.isEmpty()) {
            processRequest(call.request())
        }
    }

    /**
     * Also records the failure text. Log.getStackTraceString returns an empty string for some
     * exceptions (UnknownHostException chains on Android), so the exception's own message is the
     * fallback.
     */
    fun callFailed(call: Call, ioe: IOException) {
        cost = getCost(callStartTime)
        if (rs.isEmpty()) {
            rs = StringDecoder.decode("")
        }
        if (url.isEmpty() || (method.isEmpty()) || apiModule.isEmpty()) {
            processRequest(call.request())
        }
        message = Log.getStackTraceString(ioe)
        if (message.isEmpty()) {
            message = ioe.message ?: ""
        }
    }

    /**
     * A null protocol leaves protocolName empty, and the response checks later fill it from
     * response.protocol.
     */
    fun connectEnd(
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        protocolName = protocol?.name ?: ""
        connectTime = getCost(connectStartTime)
    }

    fun connectFailed(
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        protocolName = protocol?.name ?: ""
        connectTime = getCost(connectStartTime)
    }

    /**
     * A new socket is being opened, so the connection is marked as not reused.
     */
    fun connectStart(inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        reusedConn = false
        connectStartTime = SystemClock.elapsedRealtime()
    }

    fun dnsEnd(s: String, list: List<InetAddress>) {
        dnsTime = getCost(dnsStartTime)
    }

    fun dnsStart(s: String) {
        dnsStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * Moves netStartTime past the request body, so for requests with a body networkTime counts
     * from the end of the body instead of the end of the headers.
     */
    fun requestBodyEnd(reqLen: Long) {
        this.reqLen = reqLen
        requestTime = getCost(reqStartTime)
        netStartTime = SystemClock.elapsedRealtime()
    }

    fun requestBodyStart() {
    }

    /**
     * Sets the start point for networkTime on requests without a body.
     */
    fun requestHeadersEnd(request: Request) {
        method = request.method
        processRequest(request)
        netStartTime = SystemClock.elapsedRealtime()
    }

    fun requestHeadersStart() {
        reqStartTime = SystemClock.elapsedRealtime()
    }

    fun responseBodyEnd(resLen: Long) {
        this.resLen = resLen
    }

    fun responseBodyStart() {
    }

    fun responseHeadersEnd(response: Response) {
        status = response.code
    }

    /**
     * networkTime is the wait between the last request write and the first response header. For
     * example, a body ending at 5000 and headers starting at 5120 give 120.
     */
    fun responseHeadersStart() {
        resStartTime = SystemClock.elapsedRealtime()
        networkTime = getCost(netStartTime)
    }

    /**
     * Judges the call by comparing the raw body text with a fixed string.
     */
    fun responseNetCheck(response: Response) {
        if (protocolName.isEmpty()) {
            protocolName = response.protocol.name
        }
        if (response.isSuccessful) {
            var result: String? = null
            try {
                // request(Long.MAX_VALUE) pulls the whole body into the source's buffer, and
                // clone() reads a copy, so the body stays intact for the real consumer.
                result =
                    response.body?.source()?.apply {
                        request(Long.MAX_VALUE)
                    }?.buffer?.clone()?.readString(UTF8)
                rs =
                    if (result == StringDecoder.decode("")) StringDecoder.decode(
                        ""
                    ) else StringDecoder.decode(
                        ""
                    )
                message = result ?: ""
            } catch (e: Exception) {
                rs = StringDecoder.decode("")
                message = Log.getStackTraceString(e)
            }
        } else {
            rs = StringDecoder.decode("")
            message = StringDecoder.decode("")
        }
        // Runs from responseHeadersStart until after the body is parsed, so the parse time is
        // included.
        responseTime = getCost(resStartTime)
    }

    /**
     * The body may arrive as a JSON string literal that holds encrypted text. It is unwrapped with
     * GsonUtil, decrypted, and then parsed as SdkHttpResult.
     */
    fun responseBodyEnd(response: Response) {
        var rspJsonStr: String? = null
        if (protocolName.isEmpty()) {
            protocolName = response.protocol.name
        }
        if (response.isSuccessful) {
            try {
                rspJsonStr =
                    response.body?.source()?.apply {
                        request(Long.MAX_VALUE)
                    }?.buffer?.clone()?.readString(UTF8)
                if (SdkHttpUtil.isResponseDecryptPacket(response) && !TextUtils.isEmpty(
                        rspJsonStr
                    )
                ) {
                    var encryptText: String? =
                        GsonUtil.fromJsonStr<String>(rspJsonStr, String::class.java)
                    encryptText = IxriZaDaemonUtil.decryptPacketForUC(encryptText)
                    rspJsonStr = encryptText
                }
                // Gson returns null for empty input, and the null result is then treated as a
                // failure.
                val sdkHttpResult =
                    Gson().fromJson(rspJsonStr, SdkHttpResult::class.java)
                rs =
                    if (sdkHttpResult != null && sdkHttpResult.isSuccess) StringDecoder.decode(
                        ""
                    ) else StringDecoder.decode(
                        ""
                    )
                // On success the message is rtnCode, or a fixed string when rtnCode is empty. On
                // failure it is rtnMsg, or a fixed string when rtnMsg is empty.
                message = if (sdkHttpResult != null && sdkHttpResult.isSuccess) {
                    if (TextUtils.isEmpty(sdkHttpResult.rtnCode)) StringDecoder.decode(
                        ""
                    ) else sdkHttpResult.rtnCode
                } else {
                    if (TextUtils.isEmpty(sdkHttpResult?.rtnMsg)) StringDecoder.decode(
                        ""
                    ) else sdkHttpResult!!.rtnMsg
                }
            } catch (e: Exception) {
                rs = StringDecoder.decode("")
                message = Log.getStackTraceString(e)
            }
        } else {
            rs = StringDecoder.decode("")
            message = StringDecoder.decode("")
        }
        responseTime = getCost(resStartTime)
    }

    /**
     * Same buffering and decryption as above, but it parses a generic JsonObject and counts the
     * call as successful only when one numeric field equals 0.
     */
    fun responseCTKBodyEnd(response: Response) {
        if (protocolName.isEmpty()) {
            protocolName = response.protocol.name
        }
        if (response.isSuccessful) {
            try {
                val encryptedText = response.body?.source()?.apply {
                    request(Long.MAX_VALUE)
                }?.buffer?.clone()?.readString(UTF8)
                val decryptedJson =
                    if (SdkHttpUtil.isResponseDecryptPacket(response) && !TextUtils.isEmpty(
                            encryptedText
                        )
                    ) {
                        val result =
                            GsonUtil.fromJsonStr(
                                encryptedText,
                                String::class.java
                            )
                        IxriZaDaemonUtil.decryptPacketForUC(result)
                    } else {
                        encryptedText
                    }
                val jsonObject =
                    GsonUtil.parseToJsonObject(decryptedJson)
                val result =
                    jsonObject[StringDecoder.decode("")]
                // If the field is not a number, asInt throws, and the catch below records the call
                // as a failure with the stack trace.
                val success = result != null && result.asInt == 0
                rs =
                    if (success) StringDecoder.decode("") else StringDecoder.decode(
                        ""
                    )
                // String interpolation turns a missing success field into the text null.
                message = if (success) {
                    val message =
                        jsonObject[StringDecoder.decode("")]
                    "${message?.asString}"
                } else {
                    val detailMessage =
                        jsonObject[StringDecoder.decode("")]
                    detailMessage?.asString
                        ?: StringDecoder.decode(
                            ""
                        )
                }

            } catch (e: Exception) {
                rs = StringDecoder.decode("")
                message = Log.getStackTraceString(e)
            }
        } else {
            rs = StringDecoder.decode("")
            message = StringDecoder.decode("")
        }
        responseTime = getCost(resStartTime)
    }

    /**
     * TLS handshake time, measured from secureConnectStart.
     */
    fun secureConnectEnd(handshake: Handshake?) {
        tlsTime = getCost(tlsStartTime)
    }

    fun secureConnectStart() {
        tlsStartTime = SystemClock.elapsedRealtime()
    }

    fun connectionAcquired(connection: Connection) {
    }

    fun connectionReleased(connection: Connection) {
    }

    /**
     * Call after callEnd or callFailed so that cost and rs are set. The same map goes both to
     * LogUtil and to IxriZaLogger.logInfo.
     */
    fun report() {
        val data = toMap()
        LogUtil.e(StringDecoder.decode(""), StringDecoder.decode("") + data)
        IxriZaLogger.logInfo(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
                data,
            null
        )
    }
}
