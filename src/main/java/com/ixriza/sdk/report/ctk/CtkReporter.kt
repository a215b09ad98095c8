/*
 * Converts a CTK request body into nested hash maps and hands them to the logger as one error
 * record. reportError walks the body's log list and, for each item, copies its fields and passes
 * the nested whom and event property objects to buildWhomMap and buildEventPropertyMap. It then
 * attaches the url and error fields. The object keeps nothing between calls.
 */
package com.ixriza.sdk.report.ctk

import com.ixriza.ctk.report.vo.CTKRequestDataV2
import com.ixriza.sdk.component.logger.IxriZaLogger

/**
 * ctk日志埋点上报，用于收集CTK错误日志埋点
 */
object CtkReporter {

    /**
     * Flattens the request body into one map keyed by snake_case field names and writes it through
     * IxriZaLogger under "common"/"reportCtkError".
     */
    fun reportError(
        url: String,
        datas: CTKRequestDataV2.CTKRequestBody,
        errorCode: String? = "",
        errorMsg: String? = "",
        errorReason: String? = ""
    ) {
        // The top-level keys loglist, url, errorCode, errorMsg and errorReason are not snake_case,
        // unlike the per-item keys.
        val logListData = HashMap<String, Any?>()
        val ctkItems = mutableListOf<HashMap<String, Any?>>()
        // An empty log list still produces a record, with loglist set to an empty list, and items
        // keep their original order.
        datas.params.loglistList.forEach { ctkItem ->
            val ctkItemMap = HashMap<String, Any?>()
            ctkItemMap["what"] = ctkItem.what
            // Backticks are needed because when is a Kotlin keyword, while the map key is the
            // plain word.
            ctkItemMap["when"] = ctkItem.`when`
            ctkItemMap["tt"] = ctkItem.tt
            ctkItemMap["cxt"] = ctkItem.cxt
            ctkItemMap["session_id"] = ctkItem.sessionId
            ctkItemMap["where"] = ctkItem.where
            ctkItemMap["biz_type"] = ctkItem.bizType
            ctkItemMap["trace_id"] = ctkItem.traceId
            ctkItemMap["report_type"] = ctkItem.reportType
            // whom and event_property stay as nested maps rather than being merged into the item
            // map, so each item is two levels deep below loglist.
            ctkItemMap["whom"] = buildWhomMap(ctkItem.whom)
            ctkItemMap["event_property"] = buildEventPropertyMap(ctkItem.eventProperty)
            ctkItems.add(ctkItemMap)
        }
        logListData["loglist"] = ctkItems
        logListData["url"] = url
        // Callers may pass null explicitly despite the empty-string defaults, and the elvis turns
        // null into an empty string so these three keys always hold strings.
        logListData["errorCode"] = errorCode ?: ""
        logListData["errorMsg"] = errorMsg ?: ""
        logListData["errorReason"] = errorReason ?: ""
        IxriZaLogger.logInfo("common", "reportCtkError", logListData, null)
    }

    /**
     * Copies nineteen fields of whom into a new map, one key each, renaming camelCase properties
     * to snake_case (sdkVersion becomes sdk_version). Values are stored as read, with no filtering
     * or defaults.
     */
    fun buildWhomMap(whom: CTKRequestDataV2.CTKWhom): HashMap<String, Any?> {
        val whomMap = HashMap<String, Any?>()
        whomMap["aid"] = whom.aid
        whomMap["carrier"] = whom.carrier
        whomMap["sdk_version"] = whom.sdkVersion
        whomMap["app_version"] = whom.appVersion
        whomMap["game_version"] = whom.gameVersion
        whomMap["ltid"] = whom.ltid
        whomMap["region_id"] = whom.regionId
        whomMap["kid"] = whom.kid
        whomMap["uid"] = whom.uid
        whomMap["device_lang"] = whom.deviceLang
        whomMap["game_lang"] = whom.gameLang
        whomMap["model"] = whom.model
        whomMap["osversion"] = whom.osversion
        whomMap["time_zone"] = whom.timeZone
        whomMap["uuid"] = whom.uuid
        whomMap["manufacturer"] = whom.manufacturer
        whomMap["network"] = whom.network
        whomMap["width"] = whom.width
        whomMap["height"] = whom.height

        return whomMap
    }

    fun buildEventPropertyMap(eventProperty: CTKRequestDataV2.CTKEventProperty): HashMap<String, Any?> {
        val eventPropertyMap = HashMap<String, Any?>()
        // event_type holds the enum's numeric value, not its name, while the branch below is
        // picked by name.
        eventPropertyMap["event_type"] = eventProperty.eventType.number

        // Matching is by constant name as a string, so renaming an enum constant silently drops
        // its sub-map, and any other type leaves only event_type. Example: a CHANNEL_EVENT
        // property yields event_type plus a channel_event map of eight keys.
        when (eventProperty.eventType.name) {
            "CHANNEL_EVENT" -> {
                val channelEventMap = HashMap<String, Any?>()
                channelEventMap["ad_id"] = eventProperty.channelEvent.adId
                channelEventMap["cache_ad_id"] = eventProperty.channelEvent.cacheAdId
                channelEventMap["android_id"] = eventProperty.channelEvent.androidId
                channelEventMap["gaid"] = eventProperty.channelEvent.gaid
                channelEventMap["oaid"] = eventProperty.channelEvent.oaid
                channelEventMap["device_fingerprint"] = eventProperty.channelEvent.deviceFingerprint
                channelEventMap["adjust_deviceid"] = eventProperty.channelEvent.adjustDeviceid
                channelEventMap["ua"] = eventProperty.channelEvent.ua

                eventPropertyMap["channel_event"] = channelEventMap
            }
            "PERFORMANCE_EVENT" -> {
                val performanceEventMap = HashMap<String, Any?>()
                performanceEventMap["cpu_type"] = eventProperty.performanceEvent.cpuType
                performanceEventMap["cpu_cores"] = eventProperty.performanceEvent.cpuCores
                performanceEventMap["cpu"] = eventProperty.performanceEvent.cpu
                performanceEventMap["cpu_architecture"] = eventProperty.performanceEvent.cpuArchitecture
                performanceEventMap["gl_renderer"] = eventProperty.performanceEvent.glRenderer
                performanceEventMap["gl_vendor"] = eventProperty.performanceEvent.glVendor
                performanceEventMap["gl_version"] = eventProperty.performanceEvent.glVersion
                performanceEventMap["fps"] = eventProperty.performanceEvent.fps
                performanceEventMap["frame_time"] = eventProperty.performanceEvent.frameTime
                performanceEventMap["mem"] = eventProperty.performanceEvent.mem
                performanceEventMap["available_mem"] = eventProperty.performanceEvent.availableMem
                performanceEventMap["stg"] = eventProperty.performanceEvent.stg
                performanceEventMap["usg"] = eventProperty.performanceEvent.usg
                performanceEventMap["screen_refresh_rate"] = eventProperty.performanceEvent.screenRefreshRate
                performanceEventMap["battery_status"] = eventProperty.performanceEvent.batteryStatus
                performanceEventMap["battery_level"] = eventProperty.performanceEvent.batteryLevel
                performanceEventMap["volume"] = eventProperty.performanceEvent.volume
                performanceEventMap["total_volume"] = eventProperty.performanceEvent.totalVolume

                // performance_event carries eighteen keys copied straight from performanceEvent,
                // with no unit conversion.
                eventPropertyMap["performance_event"] = performanceEventMap
            }
        }

        return eventPropertyMap
    }
}
