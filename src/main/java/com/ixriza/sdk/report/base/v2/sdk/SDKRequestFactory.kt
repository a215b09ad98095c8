/*
 * Builds signed protobuf request bodies for event reporting. The single-event paths serialize a
 * map to JSON and can AES-encrypt it with a key and IV split from KEY_IV_BYTES. They wrap it in an
 * SDKEventBody along with time, session, trace and whom data. The batch path instead re-parses
 * stored Base64 event bodies into one loglist. Every path then derives a nonce from the serialized
 * params, adds a timestamp, and passes the header fields plus nonce and ts to
 * BaseRequestFactory.calcSign. The object keeps no mutable state of its own and reads IxriZaCore,
 * SessionManager, ConfigManager and the identifier at call time.
 */
package com.ixriza.sdk.report.base.v2.sdk

import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonObject
import com.ixriza.ctk.report.vo.SDKRequestData
import com.ixriza.sdk.component.util.DateTimeUtil
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.component.util.tryCatchWithReturn
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.util.DecryptUtil
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.ixriza.sdk.report.base.ReportBaseInfoUtils
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager
import com.ixriza.sdk.report.base.v2.base.core.SessionManager
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import java.util.LinkedList
import java.util.Locale
import java.util.UUID

object SDKRequestFactory {

    // Interleaved key material: even indices form the AES key, odd indices the IV
    private val KEY_IV_BYTES = ByteArray(32)

    private fun getKeyBytes(): ByteArray {
        // Takes bytes 0, 2, 4 … 30 of the 32-byte array to form a 16-byte key, while getIvBytes
        // takes bytes 1, 3 … 31, so key and IV never share a byte.
        val keyBytes = ByteArray(16, { index ->
            KEY_IV_BYTES[index * 2]
        })
        return keyBytes
    }

    private fun getIvBytes(): ByteArray {
        val ivBytes = ByteArray(16, { index ->
            KEY_IV_BYTES[index * 2 + 1]
        })
        return ivBytes
    }

    /**
     * Builds a request holding exactly one event named eventName. The map goes into cxt as JSON,
     * AES-encrypted only when encrypt is true. isReport sets reportType to "1" or "0", and a null
     * where or bizType becomes "".
     */
    fun generateRequestMap(
        eventName: String,
        map: Map<String, Any?>?,
        where: String? = "",
        bizType: String? = "",
        isReport: Boolean,
        encrypt: Boolean
    ): SDKRequestData.SDKRequestBody {
        // This map is what gets signed: it mirrors the header fields set on the body below and
        // only receives nonce and ts later, so the event content is covered by the signature only
        // through the nonce.
        val params: MutableMap<String, Any> = HashMap()
        params["app_id"] = IxriZaCore.getGameAppId().orEmpty()
        params["bundleid"] = IxriZaCore.getApplication().packageName
        params["deviceid"] = IxriZaIdentifierV2.getInstance().sdId.orEmpty()
        params["platform"] = "android"
        params["sign_type"] = "HMAC-SHA256"
        params["channel"] = IxriZaCore.getGameChannel().orEmpty()

        val omteParams = SDKRequestData.SDKRequestParams.newBuilder()


        val param: MutableMap<String, Any> = HashMap()
        val omtDataMap: MutableMap<String, Any> = HashMap()
        val eventBuilder = SDKRequestData.SDKEventBody.newBuilder()
        eventBuilder.what = eventName
        omtDataMap["what"] = eventName

        val eventTime = System.currentTimeMillis()
        eventBuilder.setWhen(eventTime)
        omtDataMap["when"] = eventTime


        // tt is eventTime plus ConfigManager.getDtime(); for example, eventTime 1000 and dtime 50
        // give tt 1050, while when stays 1000.
        val dtime = ConfigManager.getDtime()
        eventBuilder.setTt(dtime + eventTime)
        omtDataMap["tt"] = dtime + eventTime


        val content = GsonUtil.toJsonStr(map)

        if (encrypt) {
            val finalCxt = DecryptUtil.aesEncrypt(content, getKeyBytes(), getIvBytes())
            eventBuilder.cxt = finalCxt
            omtDataMap["cxt"] = finalCxt
        } else {

            eventBuilder.cxt = content
            omtDataMap["cxt"] = content
        }

        val sessionId = SessionManager.fetchSessionId()

        eventBuilder.sessionId = sessionId
        omtDataMap["session_id"] = sessionId

        eventBuilder.where = where ?: ""
        omtDataMap["where"] = where ?: ""

        eventBuilder.bizType = bizType ?: ""
        omtDataMap["biz_type"] = bizType ?: ""

        // Called with defaults, so zone and role are taken from current IxriZaCore state, as
        // described in generateWhom.
        val whom = generateWhom()
        eventBuilder.whom = whom

        // A fresh random UUID per call, so two otherwise identical events still carry different
        // trace ids.
        val traceId = UUID.randomUUID().toString()
        eventBuilder.traceId = traceId
        omtDataMap["trace_id"] = traceId

        eventBuilder.reportType = if (isReport) "1" else "0"
        omtDataMap["report_type"] = if (isReport) "1" else "0"

        omteParams.addLoglist(eventBuilder)
        val loglist: MutableList<Any> = LinkedList()
        loglist.add(omtDataMap)
        param["loglist"] = loglist

        // nonce is the uppercase hex MD5 of the Base64 of the serialized params, so it must be
        // computed after addLoglist; any later change to omteParams would leave the nonce
        // describing content other than what is sent.
        val dataText = Base64.encodeToString(omteParams.build().toByteArray(), Base64.NO_WRAP)
        val nonceJoinStr = EncryptUtil.md5(dataText)
        val nonce = nonceJoinStr.uppercase(Locale.ROOT)
        params["nonce"] = nonce

        //构建SDKRequestData
        val sdkRequestBodyBuilder = SDKRequestData.SDKRequestBody.newBuilder()
        sdkRequestBodyBuilder.setParams(omteParams)
        sdkRequestBodyBuilder.appId = IxriZaCore.getGameAppId().orEmpty()
        sdkRequestBodyBuilder.bundleid = IxriZaCore.getApplication().packageName
        sdkRequestBodyBuilder.deviceid =
            IxriZaIdentifierV2.getInstance().getSdIdSync().orEmpty()
        sdkRequestBodyBuilder.platform = "android"

        // ts is read separately from eventTime and can be slightly later; it is written into both
        // the body and the signed map before calcSign runs.
        val ts = System.currentTimeMillis()
        sdkRequestBodyBuilder.setTs(ts)
        params["ts"] = ts
        sdkRequestBodyBuilder.signType = "HMAC-SHA256"
        sdkRequestBodyBuilder.channel = IxriZaCore.getGameChannel().orEmpty()
        sdkRequestBodyBuilder.setParams(omteParams)
        sdkRequestBodyBuilder.nonce = nonce

        // calcSign receives app_id, bundleid, deviceid, platform, sign_type, channel, nonce and
        // ts; sign itself is added to params only after it is computed.
        val sign = BaseRequestFactory.calcSign(params)
        sdkRequestBodyBuilder.sign = sign
        params["sign"] = sign

        return sdkRequestBodyBuilder.build()
    }

    /**
     * Pay variant of the single-event builder: cxt is always encrypted, reportType is always "0",
     * and whom is built from the given roleId and zoneId instead of only the current game state.
     */
    fun generatePayRequestMap(
        eventName: String,
        map: Map<String, Any?>?,
        zoneId: String?,
        roleId: String
    ): SDKRequestData.SDKRequestBody {
        val params: MutableMap<String, Any> = HashMap()
        params["app_id"] = IxriZaCore.getGameAppId().orEmpty()
        params["bundleid"] = IxriZaCore.getApplication().packageName
        params["deviceid"] = IxriZaIdentifierV2.getInstance().sdId.orEmpty()
        params["platform"] = "android"
        params["sign_type"] = "HMAC-SHA256"
        params["channel"] = IxriZaCore.getGameChannel().orEmpty()

        val omteParams = SDKRequestData.SDKRequestParams.newBuilder()


        val param: MutableMap<String, Any> = HashMap()
        val omtDataMap: MutableMap<String, Any> = HashMap()
        val eventBuilder = SDKRequestData.SDKEventBody.newBuilder()
        eventBuilder.what = eventName
        omtDataMap["what"] = eventName

        val eventTime = System.currentTimeMillis()
        eventBuilder.setWhen(eventTime)
        omtDataMap["when"] = eventTime


        val dtime = ConfigManager.getDtime()
        eventBuilder.setTt(dtime + eventTime)
        omtDataMap["tt"] = dtime + eventTime


        val content = GsonUtil.toJsonStr(map)
        val cxt = DecryptUtil.aesEncrypt(content, getKeyBytes(), getIvBytes())
        eventBuilder.cxt = cxt
        omtDataMap["cxt"] = cxt

        val sessionId = SessionManager.fetchSessionId()

        eventBuilder.sessionId = sessionId
        omtDataMap["session_id"] = sessionId

        eventBuilder.where = eventBuilder.where
        omtDataMap["where"] = eventBuilder.where ?: ""

        eventBuilder.bizType = eventBuilder.bizType
        omtDataMap["biz_type"] = eventBuilder.bizType ?: ""

        // A null zoneId falls back to the current zone, and an empty roleId falls back to the game
        // player extension, following generateWhom's rules.
        val whom = SDKRequestFactory.generateWhom(roleId, zoneId)
        eventBuilder.whom = whom

        val traceId = UUID.randomUUID().toString()
        eventBuilder.traceId = traceId
        omtDataMap["trace_id"] = traceId

        eventBuilder.reportType = "0"
        omtDataMap["report_type"] = "0"

        omteParams.addLoglist(eventBuilder)
        val loglist: MutableList<Any> = LinkedList()
        loglist.add(omtDataMap)
        param["loglist"] = loglist

        val dataText = Base64.encodeToString(omteParams.build().toByteArray(), Base64.NO_WRAP)
        val nonceJoinStr = EncryptUtil.md5(dataText)
        val nonce = nonceJoinStr.uppercase(Locale.ROOT)
        params["nonce"] = nonce

        //构建SDKRequestData
        val sdkRequestBodyBuilder = SDKRequestData.SDKRequestBody.newBuilder()
        sdkRequestBodyBuilder.setParams(omteParams)
        sdkRequestBodyBuilder.appId = IxriZaCore.getGameAppId().orEmpty()
        sdkRequestBodyBuilder.bundleid = IxriZaCore.getApplication().packageName
        sdkRequestBodyBuilder.deviceid =
            IxriZaIdentifierV2.getInstance().getSdIdSync().orEmpty()
        sdkRequestBodyBuilder.platform = "android"

        val ts = System.currentTimeMillis()
        sdkRequestBodyBuilder.setTs(ts)
        params["ts"] = ts
        sdkRequestBodyBuilder.signType = "HMAC-SHA256"
        sdkRequestBodyBuilder.channel = IxriZaCore.getGameChannel().orEmpty()
        sdkRequestBodyBuilder.setParams(omteParams)
        sdkRequestBodyBuilder.nonce = nonce

        val sign = BaseRequestFactory.calcSign(params)
        sdkRequestBodyBuilder.sign = sign
        params["sign"] = sign

        return sdkRequestBodyBuilder.build()
    }

    /**
     * Packs stored records into one request carrying maxSize and remain, and returns the body
     * together with the records that actually made it into the loglist, so the caller can tell
     * which ones were sent.
     */
    fun generateRequestMap(
        datas: List<OMTDataTransHubData>,
        maxSize: Int,
        remain: Int
    ): Pair<SDKRequestData.SDKRequestBody, List<OMTDataTransHubData>> {
        val params: MutableMap<String, Any?> = HashMap()
        params["app_id"] = IxriZaCore.getGameAppId()
        params["bundleid"] = IxriZaCore.getApplication().packageName
        params["deviceid"] = IxriZaIdentifierV2.getInstance().sdId
        params["platform"] = "android"
        params["sign_type"] = "HMAC-SHA256"
        params["channel"] = IxriZaCore.getGameChannel()

        val successfulData = mutableListOf<OMTDataTransHubData>()

        val omteParams = SDKRequestData.SDKRequestParams.newBuilder()

        omteParams.setMaxSize(maxSize)

        var error: Int = 0

        // Each record's data is a NO_WRAP Base64 serialized SDKEventBody, copied field by field,
        // but the name comes from the record's eventName and reportType from its status (0 gives
        // "0", anything else "1"). If decoding or parsing throws, the failure lambda counts it and
        // the record is left out of both the loglist and successfulData. For example, three
        // records with a corrupt second one give two loglist entries and successfulData holding
        // the first and third.
        datas.forEach {

            tryCatch({
                //将base64编码数据解析出来
                val sdkEventBody = SDKRequestData.SDKEventBody.parseFrom(Base64.decode(it.data,
                    Base64.NO_WRAP))
                val eventBuilder = SDKRequestData.SDKEventBody.newBuilder()
                eventBuilder.what = it.eventName
                eventBuilder.setWhen(sdkEventBody.`when`)
                eventBuilder.setTt(sdkEventBody.tt)
                eventBuilder.cxt = sdkEventBody.cxt
                eventBuilder.sessionId = sdkEventBody.sessionId
                eventBuilder.where = sdkEventBody.where
                eventBuilder.bizType = sdkEventBody.bizType
                val whomBuilder = SDKRequestData.SDKWhom.newBuilder()
                whomBuilder.sdkVersion = sdkEventBody.whom.sdkVersion
                whomBuilder.appVersion = sdkEventBody.whom.appVersion
                whomBuilder.gameVersion = sdkEventBody.whom.gameVersion
                whomBuilder.ltid = sdkEventBody.whom.ltid
                whomBuilder.regionId = sdkEventBody.whom.regionId
                whomBuilder.kid = sdkEventBody.whom.kid
                whomBuilder.uid = sdkEventBody.whom.uid
                whomBuilder.gameLang = sdkEventBody.whom.gameLang
                whomBuilder.model = sdkEventBody.whom.model
                whomBuilder.osversion = sdkEventBody.whom.osversion
                whomBuilder.timeZone = sdkEventBody.whom.timeZone
                whomBuilder.deviceLang = sdkEventBody.whom.deviceLang
                whomBuilder.roleid = sdkEventBody.whom.roleid
                eventBuilder.setWhom(whomBuilder)

                eventBuilder.traceId = sdkEventBody.traceId
                eventBuilder.reportType = if (it.status == 0) {
                    "0"
                } else {
                    "1"
                }
                omteParams.addLoglist(eventBuilder)

                successfulData.add(it)
            }, { error++ })

            // Runs once per record with the same value; for an empty datas it never runs and the
            // loglist stays empty.
            omteParams.setRemain(remain)

        }

        // The nonce covers only the records that parsed, matching the loglist actually sent.
        val dataText =
            Base64.encodeToString(omteParams.build().toByteArray(),Base64.NO_WRAP)
        val nonceJoinStr = EncryptUtil.md5(dataText)
        val nonce = nonceJoinStr.uppercase(Locale.ROOT)
        params["nonce"] = nonce

        //构建SDKRequestData
        val sdkRequestBodyBuilder = SDKRequestData.SDKRequestBody.newBuilder()
        sdkRequestBodyBuilder.setParams(omteParams)
        sdkRequestBodyBuilder.appId = IxriZaCore.getGameAppId().orEmpty()
        sdkRequestBodyBuilder.bundleid = IxriZaCore.getApplication().packageName
        sdkRequestBodyBuilder.deviceid =
            IxriZaIdentifierV2.getInstance().getSdIdSync().orEmpty()
        sdkRequestBodyBuilder.platform = "android"

        val ts = System.currentTimeMillis()
        sdkRequestBodyBuilder.setTs(ts)
        params["ts"] = ts
        sdkRequestBodyBuilder.signType = "HMAC-SHA256"
        sdkRequestBodyBuilder.channel = IxriZaCore.getGameChannel().orEmpty()
        sdkRequestBodyBuilder.setParams(omteParams)
        sdkRequestBodyBuilder.nonce = nonce

        val sign = BaseRequestFactory.calcSign(params)
        sdkRequestBodyBuilder.sign = sign
        params["sign"] = sign

        return Pair(sdkRequestBodyBuilder.build(), successfulData)
    }

    /**
     * Assembles the whom block from current SDK, app, game, device, account and locale state.
     * roleId and zoneId, when given, replace the values that would otherwise be looked up.
     */
    fun generateWhom(
        roleId: String? = null,
        zoneId: String? = null
    ): SDKRequestData.SDKWhom {
        val whomBuilder = SDKRequestData.SDKWhom.newBuilder()
        whomBuilder.sdkVersion = IxriZaCore.getSdkVersion().orEmpty()
        whomBuilder.appVersion = IxriZaCore.getAppVersion().orEmpty()
        whomBuilder.gameVersion = IxriZaCore.getGameVersion().orEmpty()
        whomBuilder.ltid = AccountProvider.getUserId()
        // Only a null zoneId falls back to IxriZaCore.getZoneId(); an empty string passed in is
        // kept as it is.
        val regionId = zoneId ?: IxriZaCore.getZoneId().orEmpty()
        whomBuilder.regionId = regionId
        whomBuilder.kid = IxriZaCore.getGameServerId().orEmpty()
        whomBuilder.uid = IxriZaCore.getGamePlayerId().orEmpty()
        whomBuilder.gameLang = IxriZaCore.getGameLanguageStr().orEmpty()
        whomBuilder.model = DeviceUtil.getDeviceModel().orEmpty()
        whomBuilder.osversion = DeviceUtil.getOSVersion().orEmpty()
        whomBuilder.timeZone = DateTimeUtil.getTimeZone().orEmpty()
        // A null or empty roleId is replaced by the "roleId" entry of the game player extension
        // JSON, or "" when that key is absent; if the whole lookup yields null, roleid is set to
        // "".
        val targetRoleId = tryCatchWithReturn({
            var tempRoleId = roleId
            if (TextUtils.isEmpty(roleId)) {
                val gamePlayerExtension: JsonObject =
                    GsonUtil.parseToJsonObject(GsonUtil.escape(IxriZaCore.getGamePlayerExtension()))
                tempRoleId = gamePlayerExtension["roleId"]?.asString ?: ""
            }
            tempRoleId
        }) as String?
        whomBuilder.roleid = targetRoleId ?: ""
        whomBuilder.deviceLang = ReportBaseInfoUtils.getDeviceLanguageForAdReport().orEmpty()
        return whomBuilder.build()
    }

}
