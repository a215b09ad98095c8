/*
 * Sends CTK events to the endpoint path "2.0.0/<eventType>", either as a stored batch through
 * report or one event at a time through reportByRealTime. The public entry points each launch on
 * sdkScope's IO dispatcher, build an event property with RequestFactory, and then either send at
 * once or store the event through insertData. Stored rows use status 0 when they are kept for the
 * interval policy and status 2 when a real-time send failed. Every failure path logs the error and
 * passes the full URL, built from the "ctkReport" base URL, to CtkReporter.reportError along with
 * the request body.
 */
package com.ixriza.ctk.v2.core

import android.util.Base64
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventProperty
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestBody
import com.ixriza.ctk.v2.db.CTKDBManager
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.tryCatchWithReturn
import com.ixriza.sdk.core.http.SdkHttpUrlManager
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.Constants
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import com.ixriza.sdk.report.base.v2.base.http.HttpHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpStatus
import com.ixriza.sdk.report.ctk.ByteArrayRequestBody
import com.ixriza.sdk.report.ctk.CtkReporter
import com.ixriza.sdk.report.ctk.RequestFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class CTKReportManager(db: CTKDBManager) : AbsReport(db) {

    /**
     * Suspends until exactly one of three paths resumes the continuation. On success it returns
     * true with the second element of the batch pair. On an HTTP error, a thrown Exception or a
     * Throwable that reaches the handler, it returns false with the whole input list. A negative
     * retryCount is clamped to 0 before the batch is built.
     */
    override suspend fun report(
        eventType: String,
        config: DataTransHubConfig,
        list: List<OMTDataTransHubData>,
        force: Boolean,
        retryCount: Int
    ): Pair<Boolean, List<OMTDataTransHubData>> = suspendCoroutine { continuation ->
        val pair = RequestFactory.buildBatchRequest(list, config.maxSize, maxOf(0, retryCount))
        // The call is wrapped in a suspend lambda rather than run here, so that HttpResultHandler
        // decides when it runs and turns its outcome into an HttpStatus.
        val request = suspend {
            HttpHandler.reportRequest.reportEvent(
                Constants.API.REPORT + "2.0.0/" + eventType,
                ByteArrayRequestBody(pair.first.toByteArray())
            ).execute()
        }

        // Receives only throwables that escape the try/catch below, such as Errors, since any
        // Exception is caught there; this keeps the continuation from waiting forever.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            LogUtil.e(TAG, "ctk report interval fail   $throwable")
            val url = SdkHttpUrlManager.getBaseUrl("ctkReport") + Constants.API.REPORT + "2.0.0/" + eventType
            CtkReporter.reportError(url, pair.first, "", "", throwable.stackTraceToString())
            continuation.resume(false to list)
        }
        sdkScope.launch(exceptionHandler) {
            try {
                // Every HttpStatus branch and the catch block resume the continuation once, so the
                // suspended caller always gets a result.
                when (val status = HttpResultHandler(request).execute()) {
                    is HttpStatus.Success -> {
                        continuation.resume(true to pair.second)
                    }
                    is HttpStatus.Error -> {
                        LogUtil.e(TAG, "ctk report interval fail ${status.errorCode} ${status.errorMsg} ${status.exception}")
                        val url = SdkHttpUrlManager.getBaseUrl("ctkReport") + Constants.API.REPORT + "2.0.0/" + eventType
                        CtkReporter.reportError(url, pair.first, status.errorCode.toString(), status.errorMsg, status.exception?.stackTraceToString())
                        continuation.resume(false to list)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "ctk report interval fail  Request execution failed $e")
                val url = SdkHttpUrlManager.getBaseUrl("ctkReport") + Constants.API.REPORT + "2.0.0/" + eventType
                CtkReporter.reportError(url, pair.first, "", "Request execution failed", e.stackTraceToString())
                continuation.resume(false to list)
            }
        }
    }

    /**
     * Stores only the first entry of loglistList, Base64-encoded with NO_WRAP, and takes the row's
     * eventName and traceId from that entry. An empty loglistList makes first() throw inside the
     * launched coroutine, and then no row is written.
     */
    private fun insertData(eventType: String, status: Int, body: CTKRequestBody) {
        sdkScope.launch(Dispatchers.IO) {
            db.insertData(
                arrayListOf(
                    OMTDataTransHubData(
                        eventName = body.params.loglistList.first().what,
                        eventType = eventType,
                        status = status,
                        traceId = body.params.loglistList.first().traceId,
                        data = Base64.encodeToString(body.params.loglistList.first().toByteArray(), Base64.NO_WRAP),
                        createTime = System.currentTimeMillis()
                    )
                )
            )
        }
    }

    private fun reportByRealTime(
        eventName: String,
        eventType: String,
        property: CTKEventProperty,
        values: Map<String, Any?>?,
        where: String? = "",
        bizType: String? = ""
    ) {
        // The request lambda assigns body, and the failure handlers read it. A null body means
        // building the request failed, so there is nothing to store or attach to the error report.
        var body: CTKRequestBody? = null

        val request = suspend {
            // The final false argument differs from the true used when an event is stored for
            // interval reporting in reportWithConfig.
            body = RequestFactory.buildEventRequest(eventName, values, property, where, bizType, false)
            HttpHandler.reportRequest.reportEvent(
                Constants.API.REPORT + "2.0.0/" + eventType,
                ByteArrayRequestBody(body!!.toByteArray())
            ).execute()
        }

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            LogUtil.e(TAG, "ctk report realTime $eventName fail   $throwable ${throwable.stackTrace} ${body == null}")
            // Failed real-time events are stored with status 2 so that they stay in the database
            // instead of being dropped.
            body?.let {
                LogUtil.e(TAG, "ctk report realTime $eventName fail insert ")
                insertData(eventType, 2, it)
                val url = SdkHttpUrlManager.getBaseUrl("ctkReport") + Constants.API.REPORT + "2.0.0/" + eventType
                CtkReporter.reportError(url, it, "", "", throwable.stackTraceToString())
            }
        }

        sdkScope.launch(exceptionHandler) {
            try {
                when (val status = HttpResultHandler(request).execute()) {
                    is HttpStatus.Success -> {
                        LogUtil.d(TAG, "ctk report realTime $eventName success")
                    }
                    is HttpStatus.Error -> {
                        status.exception?.printStackTrace()
                        LogUtil.e(TAG, "ctk report realTime $eventName fail ${status.errorCode} ${status.errorMsg} ${status.exception} ${status.exception?.stackTrace} ${body == null}")

                        body?.let {
                            LogUtil.e(TAG, "ctk report realTime $eventName fail insert ")
                            insertData(eventType, 2, it)
                            val url = SdkHttpUrlManager.getBaseUrl("ctkReport") + Constants.API.REPORT + "2.0.0/" + eventType
                            CtkReporter.reportError(url, it, status.errorCode.toString(), status.errorMsg, status.exception?.stackTraceToString())
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "ctk report realTime $eventName fail  Request execution failed $e ${e.stackTrace} ${body == null}")
                body?.let {
                    LogUtil.e(TAG, "ctk report realTime $eventName fail insert ")
                    insertData(eventType, 2, it)
                    val url = SdkHttpUrlManager.getBaseUrl("ctkReport") + Constants.API.REPORT + "2.0.0/" + eventType
                    CtkReporter.reportError(url, it, "", "Request execution failed", e.stackTraceToString())
                }
            }
        }
    }

    fun reportWithConfig(
        eventName: String,
        eventType: String,
        values: Map<String, Any?>?,
        canReportByConfig: Boolean = false,
        where: String? = null,
        bizType: String? = null
    ) {
        LogUtil.d("report: $eventName $eventType")
        sdkScope.launch(Dispatchers.IO) {
            val property = RequestFactory.buildNormalEventProperty()
            // The event is sent at once when the interval policy is off or the caller did not
            // allow config-based reporting. Because canReportByConfig defaults to false, a call
            // that leaves it out is always sent in real time, and storing happens only when both
            // conditions allow it.
            if (CTKDataTransHub.isNotIntervalPolicy() || !canReportByConfig) {
                reportByRealTime(eventName, eventType, property, values, where, bizType)
            } else {
                // The event is stored with status 0 and waits for a later batch send through
                // report.
                insertData(eventType, 0, RequestFactory.buildEventRequest(eventName, values, property, where, bizType, true))
            }
        }
    }

    fun reportChannel(values: Map<String, Any?>?, adjustId: String, where: String? = null, bizType: String? = null) {

        sdkScope.launch(Dispatchers.IO) {
            // Reads the "adjust" entry from the "ext_deviceid" map in values. For example,
            // {"ext_deviceid": {"adjust": "abc"}} gives "abc". A missing map or key gives "", and
            // so does a failure inside tryCatchWithReturn.
            val id = tryCatchWithReturn({
                (values?.get("ext_deviceid") as? Map<*, *>)?.get("adjust")?.toString() ?: ""
            }) ?: ""
            val property = RequestFactory.buildChannelEventProperty(id)
            reportByRealTime("channel", "channel", property, values, where, bizType)
        }

    }

    fun reportPerformance(what: String, values: Map<String, Any?>?, where: String? = null, bizType: String? = null) {
        sdkScope.launch(Dispatchers.IO) {
            // Here values go into the performance property, so reportByRealTime gets null for the
            // event values, and the event name is the caller's what.
            val property = RequestFactory.buildPerformanceEventProperty(values)
            reportByRealTime(what, "performance", property, null, where, bizType)
        }
    }
}
