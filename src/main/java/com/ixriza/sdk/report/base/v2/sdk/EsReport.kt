/*
 * Turns a failed SDK upload into one log record. Each entry of the request's loglist becomes a map
 * of its fields. The list goes with the error code, message and reason to IxriZaLogger under
 * "common" and "reportSDKError".
 */
package com.ixriza.sdk.report.base.v2.sdk

import com.ixriza.ctk.report.vo.SDKRequestData
import com.ixriza.sdk.component.logger.IxriZaLogger

/**
 * Logs a failed SDK event upload, the SDK pipeline's counterpart of CtkReporter.reportError.
 */
internal object EsReport {

    fun reportSDKError(body: SDKRequestData.SDKRequestBody, errorCode: String, errorMsg: String, errorReason: String?) {
        val loglist = body.params.loglistList.map {
            hashMapOf<String, Any?>(
                "what" to it.what,
                "when" to it.`when`,
                "tt" to it.tt,
                "session_id" to it.sessionId,
                "where" to it.where,
                "biz_type" to it.bizType,
                "trace_id" to it.traceId,
                "report_type" to it.reportType
            )
        }
        // A null reason is logged as an empty string, so this map holds no null for it.
        val map = hashMapOf<String, Any?>(
            "loglist" to loglist,
            "errorCode" to errorCode,
            "errorMsg" to errorMsg,
            "errorReason" to (errorReason ?: "")
        )
        IxriZaLogger.logInfo("common", "reportSDKError", map, null)
    }
}
