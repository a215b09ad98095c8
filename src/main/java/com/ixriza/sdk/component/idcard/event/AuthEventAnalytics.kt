/*
 * Builds tracking events for the real-name authentication flow and sends them to Kafka through
 * ReportProvider, or to the log through IxriZaLogger. Every Kafka event passes through
 * writeEventToBigData, which stamps the current traceId. generateTraceId should therefore run
 * before a flow's events so they are grouped, and until it runs the id is empty. The result
 * recorders start from the caller's result string and replace it with a value derived from the
 * authentication result when one is given.
 */
package com.ixriza.sdk.component.idcard.event

import com.ixriza.sdk.component.idcard.model.RealNameAuthResult
import com.ixriza.sdk.component.idcard.model.RespCodes
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.ReportProvider
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.identifier.IxriZaIdentifierV2

internal object AuthEventAnalytics {

    private const val TOPIC = "sdk_basic"
    /**
     * All events share this id until the next generateTraceId call, and because this is a
     * singleton, overlapping flows share it too.
     */
    private var traceId: String = ""

    private const val BIG_DATA_AUTH_REQUEST = "clickauthenticate"
    private const val BIG_DATA_AUTH_RESULT = "authenticateresult"
    const val BIG_DATA_QUERY_REQUEST = "queryauthentication"
    private const val BIG_DATA_QUERY_RESULT = "queryresult"
    private const val BIG_DATA_RESTRICTED = "restrictlogin"
    const val ES_AUTH_FAIL = "checkIDError"
    const val ES_KICK_OFF = "checkDownline"

    fun generateTraceId(){
        // Joins the device id and the current millisecond time with an underscore.
        this.traceId = "${IxriZaIdentifierV2.getInstance().getSdIdSync()}_${System.currentTimeMillis()}"
    }

    // 记录认证按钮点击
    fun recordAuthenticateAction(
        actType: String
    ) {
        val eventParams = mutableMapOf<String,Any>()
        eventParams["opttype"] =actType
        writeEventToBigData(BIG_DATA_AUTH_REQUEST,eventParams)
    }

    // 记录点击认证，后台返回的结果埋点
    fun recordAuthenticateResult(
        source: String,
        result:String,
        errMsg: String? = null,
        successMsg: String? = null,
        authResult: RealNameAuthResult? = null
    ) {
        val eventParams = mutableMapOf<String,Any>()
        eventParams["resultsource"] = source
        eventParams["result"] = result
        if (authResult != null) {
            // A minor with no countdown left (countdown 0 or below) is reported as restrictlogin
            // instead of success.
            if (!authResult.isAdultPerson && authResult.countdown <= 0){
                eventParams["result"] = BIG_DATA_RESTRICTED
            } else{
                eventParams["result"] = "success"
                eventParams["successmsg"] = GsonUtil.toJsonStr(authResult)
            }
        } else if (source == "server") {
            eventParams["result"] = when(result) {
                "BUSINESS_MAX_BIND_NUM" -> "exceedquantity"
                "BUSINESS_FORMAT_ERROR" -> "idnumbererr"
                "BUSINESS_NAME_FORMAT_ERROR" -> "nameerr"
                else -> "failed"
            }
        }
        if (!errMsg.isNullOrEmpty()) {
            eventParams["errmsg"] = errMsg
        }
        if (!successMsg.isNullOrEmpty()) {
            // If both are given, this overwrites the successmsg that was set from authResult
            // above.
            eventParams["successmsg"] = successMsg
        }
        writeEventToBigData(BIG_DATA_AUTH_RESULT,  eventParams)
    }

    // 记录点击查询，后台返回的结果埋点
    fun recordGetAuthenticationInfoResult(
        result:String,
        authResult: RealNameAuthResult? = null,
        errMsg: String? = "",
        successMsg: String? = ""
    ) {
        val eventParams = mutableMapOf<String,Any>()
        eventParams["result"] = result
        if (authResult != null) {
            // An error status counts as failed, and success or pending count as success unless the
            // player is restricted. Any other status is reported as unauthorized.
            when(authResult.status) {
                RespCodes.BUSINESS_AUTH_ERROR -> eventParams["result"] = "failed"
                RespCodes.BUSINESS_AUTH_SUCCESS, RespCodes.BUSINESS_AUTH_PENDING -> {
                    if (!authResult.isAdultPerson && authResult.countdown <= 0){
                        eventParams["result"] = BIG_DATA_RESTRICTED
                    } else{
                        eventParams["result"] = "success"
                        eventParams["successmsg"] = GsonUtil.toJsonStr(authResult)
                    }

                }
                else -> eventParams["result"] = "unauthorized"
            }
        }
        if (!errMsg.isNullOrEmpty()) {
            eventParams["errmsg"] = errMsg
        }
        if (!successMsg.isNullOrEmpty()) {
            eventParams["successmsg"] = successMsg
        }
        writeEventToBigData(BIG_DATA_QUERY_RESULT,  eventParams)
    }

    // 记录唤起认证时玩家受限
    fun recordRestrictedLogin(opttype:String) {
        val eventParams = mutableMapOf<String,Any>()
        eventParams["opttype"] = opttype
        writeEventToBigData(BIG_DATA_RESTRICTED,eventParams)
    }

    fun writeEventToBigData(eventName: String, eventParams: MutableMap<String, Any>) {
        // Changes the caller's map in place to add the trace id.
        eventParams["traceid"] = traceId
        ReportProvider.reportBusinessDataToKafka(TOPIC, eventName, eventParams)
    }

    fun writeEventToES(eventName: String, eventParams: Map<String, Any?>) {
        // Sends to the common log channel instead of Kafka, and adds no trace id.
        IxriZaLogger.logInfo("common", eventName, eventParams, null)
    }

}
