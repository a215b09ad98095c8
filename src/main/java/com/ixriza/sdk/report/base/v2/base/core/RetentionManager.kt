/*
 * Reports DayNActive retention events at most once per device and event. reportRetention calls
 * checkConfig, which reads the eventStatus blocks of the Firebase, Adjust and Facebook sections of
 * the SDK config and keeps keys of the form DayNActive whose value is true. It drops keys already
 * stored in shared preferences, asks the server through fetchAdStrategy, and on a reply reports
 * keys with value 0 and then stores keys with value 0, -2 or 1. report reads the three eventStatus
 * fields that checkConfig fills, so checkConfig has to run first.
 */
package com.ixriza.sdk.report.base.v2.base.core

import android.content.Context
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.gameplayer.GamePlayerRoleManager
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.ixriza.sdk.report.base.ReportManager
import org.json.JSONObject

object RetentionManager {

  private const val TAG = "RetentionManager"

  private val sp: SharedPrefUtil by lazy {
    SharedPrefUtil(IxriZaCore.getApplication(), "retention_info", Context.MODE_PRIVATE)
  }

  /**
   * Parsed once on first use, so later changes to the SDK config string are not seen by this
   * object.
   */
  private val config: Map<String, Any>? by lazy {
    GsonUtil.parseToMap(SDKConfigManager.getSDKStr())
  }

  private val deviceId: String by lazy {
    IxriZaIdentifierV2.getInstance().getDeviceIdSync()
  }

  private var firebaseEventStatus: JSONObject? = null
  private var adjustEventStatus: JSONObject? = null
  private var facebookEventStatus: JSONObject? = null

  /**
   * 检查config是否配置了某个重单后事件
   */
  private fun checkConfig(): List<String>? {
    if (config == null) {
      return null
    }
    // 检查Firebase重单后上报
    firebaseEventStatus =
      try {
        // A missing or non-object "firebaseReport" section makes the !! or the JSONObject
        // constructor throw, and the field then stays null.
        JSONObject(GsonUtil.toJsonStr(config!!["firebaseReport"])!!).optJSONObject("eventStatus")
      } catch (e: Exception) {
        null
      }
    // 检查Adjust重单后上报
    adjustEventStatus =
      try {
        JSONObject(GsonUtil.toJsonStr(config!!["adjustReport"])!!).optJSONObject("eventStatus")
      } catch (e: Exception) {
        null
      }
    facebookEventStatus =
      try {
        JSONObject(GsonUtil.toJsonStr(config!!["facebookReport"])!!).optJSONObject("eventStatus")
      } catch (e: Exception) {
        null
      }
    val retentionEvents = mutableSetOf<String>()
    listOf(firebaseEventStatus, adjustEventStatus, facebookEventStatus).forEach { eventStatus ->
      eventStatus?.keys()?.forEach { key ->
        if (needReportRetention(eventStatus, key)) {
          // The key is lowercased, so "Day3Active" becomes "day3active", the form used for the
          // stored keys and for the regex in report. The set also merges the same day from several
          // reporters into one entry.
          retentionEvents.add(key.lowercase())
        }
      }
    }
    return if (retentionEvents.isNotEmpty()) retentionEvents.toList() else null
  }

  // 检查本地的重单后存储信息
  private fun checkRetentionInfo(events: List<String>): List<String> {
    val newEvents = arrayListOf<String>()
    events.forEach { event ->
      if (!sp.contains("${deviceId}_$event")) {
        newEvents.add(event)
      }
    }
    return newEvents
  }

  // 向服务端获取重单后事件
  private fun fetchStrategyItem(
    events: List<String>,
    callback: (result: Boolean, item: JSONObject?) -> Unit,
  ) {
    val adStrategyMap =
      hashMapOf<String, Any>().apply {
        put("match_item", "dayactive")
        put("plan", "ad_retention")
        // The events go to the request as an array of lowercase DayNActive names.
        put("retention_type", events.toTypedArray())
        put("platform", "android")
      }
    ReportManager.getInstance().fetchAdStrategy(adStrategyMap, StrategyCallback(callback))
  }

  // 检查事件名是否为DayNActive格式，且在配置中对应的值为true
  private fun needReportRetention(
    eventStatus: JSONObject?,
    eventName: String,
  ): Boolean {
    if (eventStatus == null) {
      return false
    }
    // 匹配以 "Day" 开头，紧接数字，并以 "Active" 结尾的字符串
    val regex = Regex("Day(\\d+)Active")
    // 检查键是否匹配
    if (eventName.matches(regex)) {
      // 检查键对应的值是否为 true
      val value = eventStatus.optBoolean(eventName, false)
      // matches needs the whole key to fit, so "Day3ActiveX" and the lowercase "day3active" both
      // give false here.
      if (value) {
        return true
      } else {
        return false
      }
    } else {
      // 如果键不匹配，返回 false
      return false
    }
  }

  // 执行上报
  private fun report(item: String) {
    val genderDesc = GamePlayerRoleManager.getFirstCreateRoleGender(IxriZaCore.getApplicationContext())
    val instances = ReportManager.getInstance().getReportInstanceList()
    for (instance in instances) {
      val instanceName = instance::class.java.name

      // 解析并按需上报
      val regex = Regex("day(\\d+)active")
      // find also accepts the pattern inside a longer key. The later check day > 0 skips
      // "day0active" and numbers too large for an Int.
      val matchResult = regex.find(item)
      val day = matchResult?.groupValues?.get(1)?.toIntOrNull()
      if (day != null && day > 0) {
        val eventName = "Day${day}Active"
        // Map reporter class names to their event config
        val eventStatusMap =
          mapOf(
            "AdjustReportInstance" to adjustEventStatus,
            "FirebaseReportInstance" to firebaseEventStatus,
            "FacebookReportInstance" to facebookEventStatus,
          )

        // Find matching event status based on instance name
        val eventStatus =
          eventStatusMap.entries.find { (name, _) ->
            instanceName.contains(name, ignoreCase = false)
          }

        if (eventStatus != null) {
          // Event config found for this reporter, check if we should report
          if (needReportRetention(eventStatus.value, eventName)) {
            instance.reportRetention(eventName)
          }
        } else {
          // No event config for this reporter, report directly
          instance.reportRetention(eventName)
        }

        // Report gender-based retention
        instance.reportRoleGenderRetention(genderDesc, day)
      }
    }
  }

  @JvmStatic
  fun reportRetention() {
    tryCatch({
      var events = checkConfig()
      if (events == null || events.isEmpty()) {
        return@tryCatch
      }
      // 本地检查是否重复上报
      events = checkRetentionInfo(events)
      if (events.isEmpty()) {
        return@tryCatch
      }
      // 联网检查某个重单后事件是否需要上报
      fetchStrategyItem(events) { result, item ->
        if (!result || item == null) {
          return@fetchStrategyItem
        }
        val eventItem = arrayListOf<String>()
        val eventObject = item.optJSONObject("item")
        eventObject?.keys()?.forEach { key ->
          if (key.endsWith("active")) {
            // 值为0时执行上报；值为0、-2、1的事件都记录到本地
            when (eventObject.optInt(key, 1)) {
              0 -> {
                report(key)
                eventItem.add(key)
              }

              -2, 1 -> {
                eventItem.add(key)
              }
            }
          }
        }
        // Keys are stored as the server returned them, after every report for this reply has run.
        eventItem.forEach {
          sp.putBoolean("${deviceId}_$it", true)
        }
      }
    })
  }
}
