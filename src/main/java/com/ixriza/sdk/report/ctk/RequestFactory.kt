/*
 * Builds the protobuf request bodies used to report CTK events, either as a batch of stored events
 * or as one live event. buildBatchRequest decodes stored Base64 event records and rebuilds each
 * one into the request. buildEventRequest assembles a fresh event from current SDK state, using
 * buildWhom for the user and device block and one of the three property builders for the event
 * type. Both paths then wrap the params in a CTKRequestBody with app, device and channel fields.
 * They sign it the same way: the nonce is derived from the serialized params, and calcSign runs
 * over a map of header fields that includes that nonce and the timestamp.
 */
package com.ixriza.sdk.report.ctk

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.ixriza.ctk.CTKLibrary
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKChannelEvent
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventProperty
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventType
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKPerformanceEvent
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestBody
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestParams
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKWhom
import com.ixriza.sdk.component.util.DateTimeUtil
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.component.util.NetworkUtil
import com.ixriza.sdk.component.util.ScreenUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.ixriza.sdk.report.base.ReportBaseInfoUtils
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager
import com.ixriza.sdk.report.base.v2.base.core.SessionManager
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import java.util.Locale
import java.util.UUID

object RequestFactory {

    const val TAG = "CTKRequestFactory"

    /**
     * Returns the signed request and the records that actually went into its loglist, in input
     * order, so the caller can tell which stored rows were included. maxSize and remain are not
     * used to limit the loop; they are only written into the params.
     */
    fun buildBatchRequest(
        datas: List<OMTDataTransHubData>,
        maxSize: Int,
        remain: Int
    ): Pair<CTKRequestBody, List<OMTDataTransHubData>> {
        // Collects the header fields that calcSign signs; nonce and ts are added further down,
        // once they are known.
        val infoMap = hashMapOf<String, Any>()
        infoMap["app_id"] = IxriZaCore.getGameAppId()
        infoMap["bundleid"] = CTKLibrary.getInstance().packageName
        infoMap["deviceid"] =
            IxriZaIdentifierV2.getInstance().getSdId()

        infoMap["platform"] = "android"
        infoMap["sign_type"] = "HMAC-SHA256"
        infoMap["channel"] = IxriZaCore.getGameChannel()
        var serializeError = 0
        // A record is added here only after its body is in the loglist, so this list and the
        // loglist stay one to one.
        val dataFinal = mutableListOf<OMTDataTransHubData>()
        val paramsV2 = CTKRequestParams.newBuilder().apply {
            setMaxSize(maxSize)
            for (value in datas) {
                // A record that fails to decode or rebuild goes to the second lambda, which counts
                // it, and the loop moves on. The record is then left out of both the loglist and
                // dataFinal instead of failing the whole batch.
                tryCatch({
                    // value.data holds a serialized CTKEventBody encoded as Base64 with NO_WRAP.
                    val pack = CTKEventBody.parseFrom(Base64.decode(value.data, Base64.NO_WRAP))
                    val oldWhom = pack.whom
                    // The stored body is rebuilt field by field. The event name comes from the
                    // record instead of the stored body, and the whom block is copied as it was
                    // captured, so device and user fields reflect the time of capture. reportType
                    // is "1" for any non-zero status, e.g. 2 gives "1" and 0 gives "0".
                    val body = CTKEventBody.newBuilder()
                        .setWhat(value.eventName)
                        .setWhen(pack.`when`)
                        .setTt(pack.tt)
                        .setCxt(pack.cxt)
                        .setSessionId(pack.sessionId)
                        .setWhere(pack.where)
                        .setBizType(pack.bizType)
                        .setWhom(
                            CTKWhom.newBuilder()
                                .setSdkVersion(oldWhom.sdkVersion)
                                .setAppVersion(oldWhom.appVersion)
                                .setGameVersion(oldWhom.gameVersion)
                                .setLtid(oldWhom.ltid)
                                .setRegionId(oldWhom.regionId)
                                .setKid(oldWhom.kid)
                                .setAid(oldWhom.aid)
                                .setUid(oldWhom.uid)
                                .setGameLang(oldWhom.gameLang)
                                .setUuid(oldWhom.uuid)
                                .setModel(oldWhom.model)
                                .setManufacturer(oldWhom.manufacturer)
                                .setHeight(oldWhom.height)
                                .setWidth(oldWhom.width)
                                .setJailbreak(oldWhom.jailbreak)
                                .setOsversion(oldWhom.osversion)
                                .setNetwork(oldWhom.network)
                                .setCarrier(oldWhom.carrier)
                                .setTimeZone(oldWhom.timeZone)
                                .setDeviceLang(oldWhom.deviceLang)
                        )
                        .setTraceId(pack.traceId)
                        .setReportType(if (value.status != 0) "1" else "0")
                        .setEventProperty(pack.eventProperty) // 添加事件属性

                    addLoglist(body)
                    dataFinal.add(value)
                }, {
                    serializeError++
                    "序列化异常".plus(":").plus(it.message)
                })
            }
            // remain is written after all events have been added to the same params builder.
            setRemain(remain)
        }.build()

        // The nonce is the upper-cased MD5 of the Base64 params bytes, so any change to the
        // payload changes the nonce.
        val signStr = Base64.encodeToString(paramsV2.toByteArray(), Base64.NO_WRAP)
        val nonce = EncryptUtil.md5(signStr).uppercase(Locale.ROOT)
        infoMap["nonce"] = nonce

        // The builder chain runs left to right: setTs puts the same timestamp into infoMap before
        // setSign computes the signature. The signed ts and the body's ts are therefore equal, and
        // moving setSign above setTs would sign without a ts.
        val bodyV2 = CTKRequestBody.newBuilder()
            .setParams(paramsV2)
            .setAppId(IxriZaCore.getGameAppId() ?: "")
            .setBundleid(IxriZaCore.getApplication().packageName ?: "")
            .setDeviceid(
                IxriZaIdentifierV2.getInstance().getSdIdSync()
                    ?: ""
            )
            .setPlatform("android")
            .setTs(System.currentTimeMillis().apply { infoMap["ts"] = this })
            .setSignType("HMAC-SHA256")
            .setChannel(IxriZaCore.getGameChannel() ?: "")
            .setNonce(nonce)
            .setSign(BaseRequestFactory.calcSign(infoMap))
            .build()
        return Pair(bodyV2, dataFinal)
    }

    /**
     * Takes a snapshot of the current user and device state. Region, kid, aid and uid become "0"
     * when null or empty, because TextUtils.isEmpty is true for both. The other text fields fall
     * back to "".
     */
    fun buildWhom(): CTKWhom {
        return CTKWhom.newBuilder()
            .setSdkVersion(IxriZaCore.getSdkVersion() ?: "")
            .setAppVersion(IxriZaCore.getAppVersion() ?: "")
            .setGameVersion(IxriZaCore.getGameVersion() ?: "")
            .setLtid(AccountProvider.getUserId())
            .setRegionId(IxriZaCore.getZoneId().takeIf { !TextUtils.isEmpty(it) } ?: "0")
            .setKid(IxriZaCore.getGameServerId().takeIf { !TextUtils.isEmpty(it) } ?: "0")
            .setAid(CTKLibrary.getInstance().getAllianceId().takeIf { !TextUtils.isEmpty(it) } ?: "0")
            .setUid(IxriZaCore.getGamePlayerId().takeIf { !TextUtils.isEmpty(it) } ?: "0")
            .setGameLang(IxriZaCore.getGameLanguageStr() ?: "")
            .setUuid(IxriZaIdentifierV2.getInstance().getUUID() ?: "")
            .setModel(DeviceUtil.getDeviceModel() ?: "")
            .setManufacturer(Build.MANUFACTURER ?: "")
            .setHeight(ScreenUtil.getScreenHeight(IxriZaCore.getApplication()))
            .setWidth(ScreenUtil.getScreenWidth(IxriZaCore.getApplication()))
            .setJailbreak(DeviceUtil.isJailbreak().toInt())
            .setOsversion(DeviceUtil.getOSVersion() ?: "")
            .setNetwork(NetworkUtil.getNetworkType(IxriZaCore.getApplication()))
            .setCarrier(NetworkUtil.getCarrier(IxriZaCore.getApplication()) ?: "")
            .setTimeZone(DateTimeUtil.getTimeZone() ?: "")
            .setDeviceLang(ReportBaseInfoUtils.getDeviceLanguageForAdReport() ?: "")
            .build()
    }

    /**
     * Produces a request with exactly one event in its loglist. A null where or bizType is sent as
     * "".
     */
    fun buildEventRequest(
        eventName: String,
        map: Map<String, Any?>?,
        eventProperty: CTKEventProperty,
        where: String? = "",
        bizType: String? = "",
        reportFlag: Boolean,
    ): CTKRequestBody {
        val infoMap = hashMapOf<String, Any>()

        infoMap["app_id"] = IxriZaCore.getGameAppId() ?: ""
        infoMap["bundleid"] = CTKLibrary.getInstance().packageName
        infoMap["deviceid"] =
            IxriZaIdentifierV2.getInstance().getSdId() ?: ""
        infoMap["platform"] = "android" // 固定传 android
        infoMap["sign_type"] = "HMAC-SHA256" // 固定 HMAC-SHA256
        infoMap["channel"] = IxriZaCore.getGameChannel() ?: ""

        // One clock reading feeds both times: when is the raw time, and tt adds
        // ConfigManager.getDtime(). For example, a time of 1000 and a dtime of 250 give tt 1250.
        val currentTime = System.currentTimeMillis()
        // cxt is the map serialized to JSON by GsonUtil. traceId is a new random UUID on every
        // call, so two calls never share a trace id.
        val paramsV2 = CTKRequestParams.newBuilder()
            .addLoglist(CTKEventBody.newBuilder()
                .setWhat(eventName)
                .setWhen(currentTime)
                .setTt(currentTime + ConfigManager.getDtime())
                .setCxt(GsonUtil.toJsonStr(map))
                .setSessionId(SessionManager.fetchSessionId())
                .setWhere(where ?: "") // 埋点触发的位置
                .setBizType(bizType ?: "")
                .setWhom(buildWhom())
                .setTraceId(UUID.randomUUID().toString())
                .setReportType(if (reportFlag) "1" else "0")
                .setEventProperty(eventProperty)
            ).build()  // 消息主体结束

        // The nonce is computed exactly as in the batch path.
        val signStr = Base64.encodeToString(paramsV2.toByteArray(), Base64.NO_WRAP)
        val nonce = EncryptUtil.md5(signStr).uppercase(Locale.ROOT)
        infoMap["nonce"] = nonce

        // As in the batch path, ts reaches infoMap through the setTs argument before setSign reads
        // the map.
        val bodyV2 = CTKRequestBody.newBuilder()
            .setParams(paramsV2)
            .setAppId(IxriZaCore.getGameAppId() ?: "")
            .setBundleid(IxriZaCore.getApplication().packageName ?: "")
            .setDeviceid(
                IxriZaIdentifierV2.getInstance().getSdIdSync() ?: ""
            )
            .setPlatform("android")
            .setTs(System.currentTimeMillis().apply { infoMap["ts"] = this })
            .setSignType("HMAC-SHA256")
            .setChannel(IxriZaCore.getGameChannel() ?: "")
            .setNonce(nonce)
            .setSign(BaseRequestFactory.calcSign(infoMap))
            .build()
        return bodyV2
    }

    /**
     * Carries only the event type, with no extra payload.
     */
    fun buildNormalEventProperty(): CTKEventProperty {
        return CTKEventProperty.newBuilder()
            .setEventType(CTKEventType.NORMAL_EVENT)
            .build()
    }

    /**
     * Each argument that is passed in is used as is; a null argument falls back to the identifier
     * read at call time. Ad ids read this way are upper-cased, but passed-in values are not.
     */
    fun buildChannelEventProperty(
        adjustId: String,
        adId: String? = null,
        cacheAdId: String? = null,
        androidId: String? = null,
        gaid: String? = null,
        deviceFingerprint: String? = null,
        ua: String? = null
    ): CTKEventProperty {
        // oaid is filled only when isChinaV2 is true, and gaid only when it is false. In China
        // mode with no adId argument, adId and oaid both come from getRealTimeAdId, with adId
        // upper-cased and oaid left as read.
        val oaid = if (IxriZaCore.isChinaV2()) {
            IxriZaIdentifierV2.getInstance().getRealTimeAdId()
        } else ""
        return CTKEventProperty.newBuilder()
            .setEventType(CTKEventType.CHANNEL_EVENT)
            .setChannelEvent(
                CTKChannelEvent.newBuilder()
                    .setAdId(adId ?: IxriZaIdentifierV2.getInstance().getRealTimeAdId()?.uppercase(Locale.ROOT) ?: "")
                    .setCacheAdId(cacheAdId ?: IxriZaIdentifierV2.getInstance().getAdIdSync()?.uppercase(Locale.ROOT) ?: "")
                    .setAndroidId(androidId ?: DeviceUtil.getAndroidId(IxriZaCore.getApplication()) ?: "")
                    .setGaid(gaid ?: if (!IxriZaCore.isChinaV2()) {
                        IxriZaIdentifierV2.getInstance().getAdId() ?: ""
                    } else ""
                    )
                    .setOaid(oaid ?: "")
                    .setDeviceFingerprint(deviceFingerprint ?: Build.FINGERPRINT)
                    .setAdjustDeviceid(adjustId)
                    .setUa(ua ?: DeviceUtil.getUserAgent() ?: "")
                    .build()
            )
            .build()
    }

    /**
     * fps, frame_time and screen_refresh_rate are read from map only when they are Strings. A
     * missing key, a null map or a non-String value gives "", e.g. an Int 60 under "fps" becomes
     * "".
     */
    fun buildPerformanceEventProperty(
        map: Map<String, Any?>?,
    ): CTKEventProperty {
        return CTKEventProperty.newBuilder()
            .setEventType(CTKEventType.PERFORMANCE_EVENT)
            .setPerformanceEvent(
                CTKPerformanceEvent.newBuilder()
                    .apply {
                        setCpuType(DeviceStats.getCpuType() ?: "")
                        setCpuCores(Runtime.getRuntime().availableProcessors().toString())
                        setCpu(DeviceStats.getCpuInfo())
                        // Only the first entry of SUPPORTED_ABIS is reported.
                        setCpuArchitecture(Build.SUPPORTED_ABIS[0].toString())
                        setGlRenderer(CTKLibrary.getInstance().getGlRender() ?: "")
                        setGlVersion(CTKLibrary.getInstance().getGlVersion() ?: "")
                        setGlVendor(CTKLibrary.getInstance().getGlVendor() ?: "")
                        setFps(map?.get("fps") as? String ?: "")
                        setFrameTime(map?.get("frame_time") as? String ?: "")
                        setMem(DeviceStats.getTotalMemory().toString())
                        setAvailableMem(DeviceStats.getAvailableMemory(IxriZaCore.getApplication()).toString())
                        // stg has to be set before the next step, because usg reads stg back from
                        // this builder and parses it with toInt.
                        setStg(DeviceStats.getTotalStorage().toString())
                        // used storage = total storage - available storage
                        setUsg((stg.toInt() - DeviceStats.getAvailableStorage()).toString())
                        setScreenRefreshRate(map?.get("screen_refresh_rate") as? String ?: "")
                        setBatteryStatus(DeviceStats.getBatteryStatus(IxriZaCore.getApplication()) ?: "")
                        setBatteryLevel(DeviceStats.getBatteryLevel(IxriZaCore.getApplication()).toString())
                        setVolume(DeviceStats.getVolume(IxriZaCore.getApplication()).toString())
                        setTotalVolume(DeviceStats.getMaxVolume(IxriZaCore.getApplication()).toString())
                    }
                    .build()
            ).build()
    }
}
