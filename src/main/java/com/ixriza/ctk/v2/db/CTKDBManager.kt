/*
 * Turns stored EventModel records into CTK event protobuf bodies and saves them, Base64-encoded,
 * as OMTDataTransHubData rows through the base event database manager. The operator is created
 * from db the first time it is asked for and then cached. insertEvents first converts every
 * record, skipping any that throw, then launches on sdkScope to check the operator and hand the
 * rows to insertData. The suspended caller resumes with a success flag and the models that were
 * stored, only after the insert callback fires or an early exit is taken.
 */
package com.ixriza.ctk.v2.db

import android.util.Base64
import com.ixriza.ctk.model.EventModel
import com.ixriza.ctk.report.vo.CTKRequestDataV2
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.db.BaseEventDBManager
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import com.ixriza.sdk.report.base.v2.base.db.operator.BaseEventOperator
import com.ixriza.sdk.report.base.v2.base.db.operator.CTKOperator
import com.ixriza.sdk.report.ctk.RequestFactory
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class CTKDBManager : BaseEventDBManager() {
    @JvmField
    var operator: CTKOperator? = null
    /**
     * A CTKOperator is built only when db is non-null; while db is null this returns null and the
     * next call tries again, because operator stays null.
     */
    override fun getOperator(): BaseEventOperator? {
        if (operator == null) {
            operator = db?.let {
                CTKOperator(it)
            }
        }
        return operator
    }

    /**
     * type 为空时使用事件名
     */
    suspend fun insertEvents(
        eventModels: ArrayList<EventModel>,
        type: String? = null
    ): Pair<Boolean, ArrayList<EventModel>> =
        suspendCoroutine { cont ->
            val models = ArrayList<EventModel>()
            try {
                val list = ArrayList<OMTDataTransHubData>()
                // Set when any single event fails to convert; that event is left out of both list
                // and models, so the returned list can be shorter than the input.
                var hasFailed = false
                eventModels.forEach {
                    try {
                        // The fields read below with a bare get(...) (trace_time, tt, trace_id,
                        // whom) must be present, or the call throws and the inner catch skips just
                        // this event.
                        val json = GsonUtil.parseToJsonObject(it.data)
                        // The event name comes from whatName first, then the JSON "what" key, and
                        // is empty if neither exists.
                        val what = it.whatName ?: json.get("what")?.asString ?: ""
                        val body = with(json) {
                            CTKRequestDataV2.CTKEventBody.newBuilder().apply {
                                setWhat(what)
                                setWhen(get("trace_time").asLong)
                                setTt(get("tt").asLong * 1000) // 消耗时间从秒到毫秒
                                if (has("cxt")) {
                                    setCxt(GsonUtil.toJsonStr(get("cxt")))
                                }
                                setTraceId(get("trace_id").asString)
                                setReportType("1")
                                // whom must be a JSON object; each optional field inside it falls
                                // back to an empty string, or 0 for height and width.
                                val whom = get("whom").asJsonObject
                                run {
                                    setWhom(
                                        CTKRequestDataV2.CTKWhom.newBuilder().apply {
                                            setSdkVersion(whom.get("sv")?.asString ?: "")
                                            setAppVersion(whom.get("apv")?.asString ?: "")
                                            setGameVersion(whom.get("gv")?.asString ?: "")
                                            setLtid(whom.get("ltid")?.asString ?: "")
                                            setRegionId(whom.get("regionid")?.asString ?: "")
                                            setKid(whom.get("kid")?.asString ?: "")
                                            setAid(whom.get("aid")?.asString ?: "")
                                            setUid(whom.get("uid")?.asString ?: "")
                                            setGameLang(whom.get("gla")?.asString ?: "")
                                            setUuid(whom.get("uuid")?.asString ?: "")
                                            setModel(whom.get("model")?.asString ?: "")
                                            setManufacturer(whom.get("manufacturer")?.asString ?: "")
                                            setHeight(whom.get("hgt")?.asInt ?: 0)
                                            setWidth(whom.get("wdt")?.asInt ?: 0)
                                            // The jailbreak flag is read from the running device
                                            // when the event is converted, not from the stored
                                            // record.
                                            setJailbreak(DeviceUtil.isJailbreak().toInt())
                                            setOsversion(whom.get("os")?.asString ?: "")
                                            setNetwork(whom.get("net")?.asString ?: "")
                                            setCarrier(whom.get("carrier")?.asString ?: "")
                                            setTimeZone(whom.get("tz")?.asString ?: "")
                                            setDeviceLang(whom.get("dla")?.asString ?: "")
                                        }.build()
                                    )
                                }
                                // Only "channel" events carry device identifiers: the adjust id
                                // from cxt.ext_deviceid plus the ad, cached ad, Android and
                                // user-agent values from whom; all other events get the normal
                                // property.
                                if ("channel" == what) {
                                    val adjustId =
                                        get("cxt")?.asJsonObject?.get("ext_deviceid")?.asJsonObject?.get(
                                            "adjust"
                                        )?.asString
                                    val adid = whom.get("ad_id")?.asString ?: ""
                                    val c_adid = whom.get("cache_ad_id")?.asString ?: ""
                                    val android_id = whom.get("android_id")?.asString ?: ""
                                    val ua = whom.get("ua")?.asString ?: ""
                                    setEventProperty(
                                        RequestFactory.buildChannelEventProperty(
                                            adjustId ?: "",
                                            adid,
                                            c_adid,
                                            android_id,
                                            adid,
                                            "",
                                            ua
                                        )
                                    )
                                } else {
                                    setEventProperty(RequestFactory.buildNormalEventProperty())
                                }
                            }.build()
                        }
                        // A row holds the name, the type (the name when type is null), trace_time
                        // or the current time, the constant 2, the trace id, and the body bytes
                        // Base64-encoded without line breaks.
                        list.add(
                            OMTDataTransHubData(
                                what,
                                type ?: what,
                                json.get("trace_time")?.asLong
                                    ?: System.currentTimeMillis(),
                                2,
                                json.get("trace_id")?.asString ?: "",
                                data = Base64.encodeToString(body.toByteArray(), Base64.NO_WRAP)
                            )
                        )
                        // A model is recorded only after its row has been built, so models lines
                        // up one-to-one with list.
                        models.add(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hasFailed = true
                    }
                }
                // The database work runs in a coroutine on sdkScope, and the continuation is
                // resumed from there rather than on the caller's thread.
                sdkScope.launch {
                    if (getOperator() == null) {
                        // No database: nothing is stored, so no legacy event may be removed.
                        cont.resume(Pair(false, ArrayList()))
                        return@launch
                    }
                    // Example: three events where one lacks trace_id give two rows and hasFailed
                    // true; if the insert succeeds, the caller gets Pair(false, the two stored
                    // models).
                    insertData(list) { isSuccess ->
                        // The caller resumes only after the insert callback fires. The flag is
                        // true only if every event converted and the insert committed; models
                        // holds only the events that made it into the table.
                        cont.resume(Pair(!hasFailed && isSuccess, if (isSuccess) models else ArrayList()))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure outside the per-event loop resumes with false and whatever models were
                // converted before it.
                cont.resume(Pair(false, models))
            }
        }
}
