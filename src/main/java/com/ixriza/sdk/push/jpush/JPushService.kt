/*
 * Receives JPush callbacks: a custom (pass-through) message becomes a local notification, and
 * opening a notification starts the intent from AppUtil.getLaunchIntent. For a message, the switch
 * status is reported first, then the JSON body is parsed into ReceivedPushData and handed to
 * PushNotificationManager. An empty message or a parse failure is reported through PushManager
 * instead of being shown.
 */
package com.ixriza.sdk.push.jpush

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.gson.JsonParser
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.push.base.PushManager
import com.ixriza.sdk.push.base.PushNotificationManager
import com.ixriza.sdk.push.base.PushReport
import com.ixriza.sdk.push.base.model.ReceivedPushData

class JPushService : JPushMessageReceiver() {

    private fun openDefaultIntent() {
        // Without an application context there is nothing to start the activity from, so opening a
        // notification does nothing.
        if (IxriZaCore.getApplicationContext() == null) {
            return
        }
        with(IxriZaCore.getApplicationContext()) {
            startActivity(AppUtil.getLaunchIntent(this))
        }
    }

    private fun showNotification(message: CustomMessage?) {
        PushReport.reportSwitch(PushReport.TYPE_RECEIVE)
        // A null message or an empty body is reported as "no data", and no notification is shown.
        if (message == null || StringUtil.isEmpty(message.message)) {
            PushManager.getInstance().receivePushEventReport(null, null, "no data")
            return
        }
        val msgData  = message.message
        val pushData = ReceivedPushData()
        tryCatch({
            val json = JsonParser().parse(msgData).asJsonObject
            // title and body are optional, but u is read without a check, so a message lacking u
            // throws and reaches the handler below, which reports the partly filled pushData.
            if (json.has("title")) {
                pushData.title = json.get("title").asString
            }
            if (json.has("body")) {
                pushData.body = json.get("body").asString
            }
            pushData.u = json.get("u").asString
            PushNotificationManager.notify(pushData)
        }, {
            PushManager.getInstance().receivePushEventReport(pushData, it, "occur a exception")
            LogUtil.e(Log.getStackTraceString(it))
        })
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        showNotification(customMessage)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        openDefaultIntent()
    }
}
