/*
 * Sends SDK events to the server, or stores them in the local database when they are not sent at
 * once. The three single-event entry points build a protobuf body through SDKRequestFactory. If
 * the config is real-time, they post it on sdkScope through HttpResultHandler; otherwise they hand
 * it to insertData with status 0. Any real-time failure stores the body with status 2 and reports
 * the error details through EsReport. The overriding suspend report is the batch path: it sends
 * stored rows and returns whether that worked, together with the rows it hands back.
 */
package com.ixriza.sdk.report.base.v2.sdk

import android.util.Base64
import com.ixriza.ctk.report.vo.SDKRequestData
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import com.ixriza.sdk.report.base.v2.base.http.HttpHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class SDKReportManager(db: SDKDBManager) : AbsReport(db) {

    /**
     * Runs on sdkScope, so the caller returns before the row is written. Only the first entry of
     * loglistList is stored, and an empty list makes first() throw inside the launched coroutine.
     * The event name, trace id and encoded payload all come from that one entry.
     */
    fun insertData(
        body: SDKRequestData.SDKRequestBody,
        status: Int,
        isCrypto: Boolean = false
    ) {
        sdkScope.launch {
            val datas = arrayListOf<OMTDataTransHubData>()
            val event = body.params.loglistList.first()
            val id = event.what
            val timestamp = System.currentTimeMillis()
            val traceId = event.traceId
            // Stores the event's protobuf bytes as Base64 with NO_WRAP, so the saved string
            // contains no line breaks.
            val cds = Base64.encodeToString(event.toByteArray(), Base64.NO_WRAP)
            datas.add(
                OMTDataTransHubData(
                    eventName = id,
                    eventType = "sdk",
                    createTime = timestamp,
                    status = status,
                    traceId = traceId,
                    isCrypto = isCrypto,
                    data = cds,
                )
            )
            // The list always holds exactly one row here.
            db.insertData(datas)
        }
    }

    /**
     * Builds the body from a plain parameter map, passing null for where and bizType and false for
     * both flags, so it always uses the plain reportRequest endpoint.
     */
    fun report(
        config: DataTransHubConfig,
        name: String,
        paramsMap: Map<String, Any?>
    ) {
        val body =
            SDKRequestFactory.generateRequestMap(name, paramsMap, null, null, false, false)
        if (config.isRealTime) {
            // This handler covers throwables that escape the inner try, which only catches
            // Exception. Such a failure is saved with status 2, the same as an HTTP error.
            sdkScope.launch(CoroutineExceptionHandler { _, throwable ->
                Logger.e(TAG, "sdk report realTime fail   $throwable")

                insertData(body, 2)
                EsReport.reportSDKError(body, "", "", throwable.stackTraceToString())
            }) {
                try {
                    // HttpResultHandler runs the blocking request in the lambda and turns its
                    // outcome into an HttpStatus, so success and failure are handled by the when
                    // below.
                    val status = HttpResultHandler {
                        val protobufRequestBody = SDKProtobufRequestBody(body.toByteArray())
                        HttpHandler.reportRequest.report(
                            protobufRequestBody
                        ).execute()
                    }.execute()
                    when (status) {
                        is HttpStatus.Success -> {
                            Logger.d(TAG, "sdk report realTime success")
                        }

                        is HttpStatus.Error -> {
                            Logger.e(TAG, "sdk report realTime fail ${status.errorCode} ${status.errorMsg} ${status.exception}")

                            // Status 2 marks a row whose real-time send failed, while status 0 in
                            // the else branch marks a row that was never tried.
                            insertData(body, 2)
                            EsReport.reportSDKError(body, status.errorCode.toString(), status.errorMsg, status.exception?.stackTraceToString())
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "sdk report realTime fail  Request execution failed $e")

                    insertData(body, 2)
                    EsReport.reportSDKError(body, "", "Request execution failed", e.stackTraceToString())
                }
            }
        } else {
            insertData(body, 0, isCrypto = false)
        }
    }


    /**
     * Follows the same flow as the plain report, but it always uses cryptoRequest and stores every
     * fallback row with isCrypto = true.
     */
    fun reportPay(
        config: DataTransHubConfig,
        name: String,
        cxt: Map<String, Any?>,
        zoneID: String?,
        roleId: String,
    ) {
        val body =
            SDKRequestFactory.generatePayRequestMap(name, cxt, zoneID, roleId)
        if (config.isRealTime) {
            sdkScope.launch(CoroutineExceptionHandler { _, throwable ->
                Logger.e(TAG, "sdk report realTime fail   $throwable")

                // The crypto flag is kept on failure too, so a payment row is never stored as
                // plain.
                insertData(body, 2, isCrypto = true)
                EsReport.reportSDKError(body, "", "", throwable.stackTraceToString())
            }) {
                try {
                    val status = HttpResultHandler {
                        val protobufRequestBody = SDKProtobufRequestBody(body.toByteArray())
                        HttpHandler.cryptoRequest.report(
                            protobufRequestBody
                        ).execute()
                    }.execute()
                    when (status) {
                        is HttpStatus.Success -> {
                            Logger.d(TAG, "sdk report realTime success")
                        }

                        is HttpStatus.Error -> {
                            Logger.e(TAG, "sdk report realTime fail ${status.errorCode} ${status.errorMsg} ${status.exception}")

                            insertData(body, 2, isCrypto = true)
                            EsReport.reportSDKError(body, status.errorCode.toString(), status.errorMsg, status.exception?.stackTraceToString())
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "sdk report realTime fail  Request execution failed $e")

                    insertData(body, 2, isCrypto = true)
                    EsReport.reportSDKError(body, "", "Request execution failed", e.stackTraceToString())
                }
            }
        } else {
            insertData(body, 0, isCrypto = true)
        }
    }

    /**
     * eventArgs is a JSON string that GsonUtil turns into a map before the request is built. The
     * single isCrypto flag chooses the endpoint, goes into the factory call and is stored on any
     * row saved for later.
     */
    fun report(
        config: DataTransHubConfig,
        eventName: String,
        eventArgs: String,
        where: String,
        bizType: String,
        isCrypto: Boolean
    ) {
        val body =
            SDKRequestFactory.generateRequestMap(
                eventName,
                GsonUtil.parseToMap(eventArgs),
                where,
                bizType,
                false,
                isCrypto
            )
        if (config.isRealTime) {
            sdkScope.launch(CoroutineExceptionHandler { _, throwable ->
                Logger.e(TAG, "sdk report realTime fail   $throwable")

                insertData(body, 2, isCrypto = isCrypto)
                EsReport.reportSDKError(body, "", "", throwable.stackTraceToString())
            }) {
                try {
                    val status = HttpResultHandler {
                        val protobufRequestBody = SDKProtobufRequestBody(body.toByteArray())
                        // The endpoint is chosen inside the lambda, so HttpResultHandler maps the
                        // result of either call in the same way.
                        if (isCrypto) {
                            HttpHandler.cryptoRequest.report(
                                protobufRequestBody
                            ).execute()
                        } else {
                            HttpHandler.reportRequest.report(
                                protobufRequestBody
                            ).execute()
                        }
                    }.execute()
                    when (status) {
                        is HttpStatus.Success -> {
                            Logger.d(TAG, "sdk report realTime success")
                        }

                        is HttpStatus.Error -> {
                            Logger.e(TAG, "sdk report realTime fail ${status.errorCode} ${status.errorMsg} ${status.exception}")

                            insertData(body, 2, isCrypto = isCrypto)
                            EsReport.reportSDKError(body, status.errorCode.toString(), status.errorMsg, status.exception?.stackTraceToString())
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "sdk report realTime fail  Request execution failed $e")

                    insertData(body, 2, isCrypto = isCrypto)
                    EsReport.reportSDKError(body, "", "Request execution failed", e.stackTraceToString())
                }
            }
        } else {
            insertData(body, 0, isCrypto = isCrypto)
        }
    }

    /**
     * Batch send for rows that were already stored. An empty list returns true at once without
     * making a request.
     */
    override suspend fun report(
        product: String,
        config: DataTransHubConfig,
        datas: List<OMTDataTransHubData>,
        isCrypto: Boolean,
        dataType: Int,
    ): Pair<Boolean, List<OMTDataTransHubData>> {
        if (datas.isEmpty()) return true to datas
        // A negative dataType is clamped to zero before it reaches the factory, for example -1
        // becomes 0. The factory returns a pair: the first element is the request, and the second
        // is what a successful send hands back.
        val reportRequestMap =
            SDKRequestFactory.generateRequestMap(datas, config.maxSize, dataType.coerceAtLeast(0))

        // suspendCoroutine connects the launched coroutine to this suspend call. Every outcome,
        // whether success, error status, caught Exception or a throwable reaching the handler,
        // resumes exactly once, because a missing resume would leave the caller suspended.
        return suspendCoroutine { continuation ->
            sdkScope.launch(CoroutineExceptionHandler { _, throwable ->
                Logger.e(TAG, "sdk report interval fail for isCrypto=$isCrypto: code=, msg=, throwable=$throwable")

                // Failure always returns the full input list, so the caller gets back every row it
                // passed in.
                continuation.resume(false to datas)
            }) {
                try {
                    val status = HttpResultHandler {
                        val protobufRequestBody = SDKProtobufRequestBody(reportRequestMap.first.toByteArray())
                        val request = if (isCrypto) {
                            HttpHandler.cryptoRequest.report(protobufRequestBody)
                        } else {
                            HttpHandler.reportRequest.report(protobufRequestBody)
                        }

                        request.execute()
                    }.execute()
                    when (status) {
                        is HttpStatus.Success -> {
                            Logger.d(TAG, "sdk report interval success for isCrypto=$isCrypto")
                            // On success the result is the factory's second element, which can
                            // differ from datas when config.maxSize limits the request.
                            continuation.resume(true to reportRequestMap.second)
                        }

                        is HttpStatus.Error -> {
                            Logger.e(TAG, "sdk report interval fail for isCrypto=$isCrypto: code=${status.errorCode}, msg=${status.errorMsg}, throwable=${status.exception}")
                            continuation.resume(false to datas)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "sdk report interval fail for isCrypto=$isCrypto: code=, msg=Request execution failed, throwable=$e")
                    continuation.resume(false to datas)
                }
            }
        }
    }
}
