/*
 * Sends consent-flow events through ReportProvider.reportBusinessDataToKafka under the "sdk_basic"
 * topic, each with an event name and a small field map. generatePid sets the shared flowId, which
 * every sending method attaches as "pid". It must run first for events to share one id; until then
 * pid is empty. Times and types arrive as caller-supplied strings and are passed through
 * unchanged.
 */
package com.ixriza.sdk.cmp.ixriza

import com.alibaba.android.arouter.utils.TextUtils
import com.ixriza.sdk.component.util.DateTimeUtil
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.provider.ReportProvider
import java.util.HashMap
import java.util.Locale

object Report {
    private const val KAFKA_TOPIC = "sdk_basic"

    private var flowId: String = ""

    /**
     * The id is the md5 of the user id followed by the current time in seconds. For example, uid
     * 42 at second 100 hashes "42100". Two calls by the same user within one second therefore
     * yield the same id.
     */
    fun generatePid(): String {
        val uid = AccountProvider.getUserId()
        val timestamp = DateTimeUtil.getCurrentTimeBySecond()
        flowId = EncryptUtil.md5("$uid$timestamp")
        return flowId
    }

    /**
     * The flowId default reads the field at call time, and an explicit null sends a null pid. area
     * is "1" inside the EU and "2" otherwise. isfirst reflects the stored consent at the moment of
     * sending.
     */
    fun reportApplyAuth(inEU: Boolean, optTime: String, flowId: String? = this.flowId) {
        ReportProvider.reportBusinessDataToKafka(
            KAFKA_TOPIC,
            "applyauthorize",
            mapOf(
                "area" to if (inEU) "1" else "2",
                "opttime" to optTime,
                "cmpgrant" to IxriZaCore.isCmpGranted(),
                "isfirst" to IxriZaConsentManager.isFirstRequest(),
                "countrycode" to Locale.getDefault().country,
                "pid" to flowId
            )
        )
    }

    fun reportTerms(optTime: String, optType: String) {
        ReportProvider.reportBusinessDataToKafka(
            KAFKA_TOPIC,
            "terms",
            mapOf(
                "opttime" to optTime,
                "opttype" to optType,
                "pid" to flowId
            )
        )
    }

    fun reportManageTerms(optTime: String, optType: String, termsSelect: String? = null) {
        ReportProvider.reportBusinessDataToKafka(
            KAFKA_TOPIC,
            "manageterms",
            HashMap<String, Any>().apply {
                put("opttime", optTime)
                put("opttype", optType)
                if (!TextUtils.isEmpty(termsSelect)) {
                    // A non-empty selection is put through a string template, so it is always
                    // stored as a String.
                    put("termsselect", "$termsSelect")
                }
                put("pid", flowId)
            }
        )
    }

    fun reportTermsreverify(termsSelect: String? = null, action: String? = null) {

    }

    fun reportSecondConfirm(optTime: String, optType: String, optSource: String) {
        ReportProvider.reportBusinessDataToKafka(
            KAFKA_TOPIC,
            "secondconfirm",
            mapOf(
                "opttime" to optTime,
                "opttype" to optType,
                "optSource" to optSource,
                "pid" to flowId
            )
        )
    }

    fun reportCmp(optTime: String, optType: String) {
        ReportProvider.reportBusinessDataToKafka(
            KAFKA_TOPIC,
            "onemtcmp",
            mapOf(
                "opttime" to optTime,
                "opttype" to optType,
                "pid" to flowId
            )
        )
    }

    fun reportTermsgf(termsSelect: String? = null, action: String? = null) {

    }
}
