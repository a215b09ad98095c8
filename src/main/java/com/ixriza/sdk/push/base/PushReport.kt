/*
 * Builds push analytics events and sends each one to the business Kafka reporter under one fixed
 * topic. Arrival, display and click reports share the same fields: the source, event, type and
 * taskid parsed from the msgInfo JSON, the custom string, a pushtype flag, and an appstatus flag
 * that is "0" when IxriZaCore says the app runs in the background. The switch report instead
 * gathers the notification permission, Google services availability, per-channel importance and
 * the overall notification setting. Every public method wraps its work in tryCatch with a null
 * handler, so an exception drops the event without reaching the caller.
 */
package com.ixriza.sdk.push.base

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.ixriza.sdk.component.permission.PermissionUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.provider.ReportProvider
import com.ixriza.sdk.core.util.GoogleServiceUtil
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.push.base.model.MsgInfo
import com.ixriza.sdk.push.base.model.PushInfo
import com.ixriza.sdk.push.base.model.ReceivedPushData
import kotlin.jvm.JvmStatic

object PushReport {

    private const val KAFKA_TOPIC = "sdk_basic"

    /**
     * 消息接收上报
     */
    const val TYPE_RECEIVE = "receive"

    /**
     * 系统通知开关状态上报
     */
    const val TYPE_ONLINE = "online"

    /**
     * 消息到达sdk(用户能否收到通知由本上报可以忽略)
     */
    @JvmStatic
    fun reportArrival(pushData: ReceivedPushData?, extend: String?) {
        // The inner tryCatch lets a malformed or empty msgInfo skip only the four message fields,
        // and the event is still sent with custom, pushtype and appstatus.
        tryCatch({
            // Capacity 8 with load factor 1 fits the eight possible keys (source, event, type,
            // taskid, custom, pushtype, appstatus, extend) without a resize.
            val event = HashMap<String, Any?>(8, 1f)
            tryCatch {
                val info = GsonUtil.fromJsonStr(pushData?.pushInfo?.msgInfo ?: "", MsgInfo::class.java)
                if (info != null) {
                    event["source"] = info.source.orEmpty()
                    event["event"] = info.event.orEmpty()
                    event["type"] = info.type.orEmpty()
                    event["taskid"] = info.taskid.orEmpty()
                }
            }
            event["custom"] = pushData?.pushInfo?.custom.orEmpty()
            // 是否是透传消息
            event["pushtype"] = "1"
            // app状态（前后台）
            event["appstatus"] = if (IxriZaCore.isAppRunningOnBackground()) "0" else "1"
            // The extend key is added only when non-empty, so a null or empty value leaves it out
            // of the event.
            if (!TextUtils.isEmpty(extend)) {
                event["extend"] = extend
            }
            reportKafka("pusharrival", event)
        }, null)
    }

    @JvmStatic
    fun reportDisplay(pushData: ReceivedPushData?, extend: String?) {
        // Same fields and steps as reportArrival; only the event name sent differs.
        tryCatch({
            val event = HashMap<String, Any?>(8, 1f)
            tryCatch {
                val info = GsonUtil.fromJsonStr(pushData?.pushInfo?.msgInfo ?: "", MsgInfo::class.java)
                if (info != null) {
                    event["source"] = info.source.orEmpty()
                    event["event"] = info.event.orEmpty()
                    event["type"] = info.type.orEmpty()
                    event["taskid"] = info.taskid.orEmpty()
                }
            }
            event["custom"] = pushData?.pushInfo?.custom.orEmpty()
            // 是否是透传消息
            event["pushtype"] = "1"
            // app状态（前后台）
            event["appstatus"] = if (IxriZaCore.isAppRunningOnBackground()) "0" else "1"
            if (!TextUtils.isEmpty(extend)) {
                event["extend"] = extend
            }
            reportKafka("pushdisplay", event)
        }, null)
    }

    @JvmStatic
    fun reportClick(pushInfoStr: String?, extend: String?) {
        tryCatch({
            // Unlike the other two reports, the whole PushInfo is parsed here from a raw JSON
            // string, so an empty or invalid string gives null fields and an event holding mostly
            // empty values.
            val pushInfo = GsonUtil.fromJsonStr(pushInfoStr.orEmpty(), PushInfo::class.java)
            val event = HashMap<String, Any?>(8, 1f)
            val msgInfo = pushInfo?.msgInfo
            if (!TextUtils.isEmpty(msgInfo)) {
                tryCatch {
                    val info = GsonUtil.fromJsonStr(msgInfo, MsgInfo::class.java)
                    if (info != null) {
                        event["source"] = info.source.orEmpty()
                        event["event"] = info.event.orEmpty()
                        event["type"] = info.type.orEmpty()
                        event["taskid"] = info.taskid.orEmpty()
                    }
                }
            }

            event["custom"] = pushInfo?.custom.orEmpty()

            // 是否是透传消息
            val customInfo = pushInfo?.customInfo
            // With no customInfo, pushtype is "1" only when msgInfo is present; otherwise it is
            // "0" for an action PushUtil treats as local push and "1" for anything else. For
            // example, msgInfo set and customInfo null gives "1".
            if (customInfo == null) {
                event["pushtype"] = if (TextUtils.isEmpty(msgInfo)) "0" else "1"
            } else {
                val isLocal = PushUtil.isLocalPushAction(customInfo.action)
                event["pushtype"] = if (isLocal) "0" else "1"
            }

            // app状态（前后台）
            event["appstatus"] = if (IxriZaCore.isAppRunningOnBackground()) "0" else "1"

            if (!TextUtils.isEmpty(extend)) {
                event["extend"] = extend
            }
            reportKafka("pushclick", event)
        }, null)
    }

    /**
     * All reports share the KAFKA_TOPIC topic and differ only in the event name passed here.
     */
    private fun reportKafka(event: String, extra: HashMap<String, Any?>) {
        ReportProvider.reportBusinessDataToKafka(KAFKA_TOPIC, event, extra)
    }

    @JvmStatic
    fun reportSwitch(type: String?) {
        tryCatch({
            val extra = HashMap<String, Any?>(4, 0.75f)
            extra["type"] = type ?: ""
            // Before Android 13 there is no runtime notification permission, so it counts as
            // granted and noticepermission becomes "1".
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                PermissionUtil.checkPermission(IxriZaCore.getGameActivity(), Manifest.permission.POST_NOTIFICATIONS)
            } else {
                PackageManager.PERMISSION_GRANTED
            }
            // 通知权限开关
            extra["noticepermission"] = if (hasPermission == PackageManager.PERMISSION_GRANTED) "1" else "0"
            // The googleservices key is sent only when the SDK config says FCM is integrated.
            if (SDKConfigManager.hasFCMIntegrated()){
                // Google服务是否可用
                extra["googleservices"] = if (GoogleServiceUtil.isGooglePlayServicesAvailable()) "1" else "0"
            }

            // Channel reading has its own tryCatch, so a failure here loses only noticetype, not
            // the whole switch report.
            tryCatch({
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager = NotificationManagerCompat.from(IxriZaCore.getGameActivity())
                    // 用户通知类型开关信息
                    val notificationChannels: List<NotificationChannel> = manager.notificationChannels
                    if (notificationChannels.isNotEmpty()) {
                        // Each channel's display name maps to "0" when its importance is
                        // IMPORTANCE_NONE and "1" otherwise; two channels with the same name share
                        // one key, and the later one wins.
                        val noticeType = HashMap<String, Any?>(notificationChannels.size, 1f)
                        notificationChannels.forEach {
                            noticeType[it.name.toString()] = if (it.importance == NotificationManager.IMPORTANCE_NONE) "0" else "1"
                        }
                        extra["noticetype"] = noticeType
                    }
                }
            }, null)
            // 系统通知开关
            extra["isturnon"] = if (!NotificationUtil.isNotificationEnable(IxriZaCore.getGameActivity())) "0" else "1"
            reportKafka("pushswitch", extra)
        }, null)
    }
}
