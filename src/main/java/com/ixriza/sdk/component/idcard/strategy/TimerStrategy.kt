/*
 * Waits for the remaining time with a single AlarmManager alarm on elapsed realtime. The alarm
 * fires a package-specific broadcast back to a receiver registered on the application, and that
 * receiver calls requestAddictionInfo. start registers this receiver and the EventBus
 * subscription, then arms the first alarm. Each later positive onCountDownUpdated re-arms the
 * alarm, while a zero count or a failed request shows the kicked-off dialog straight away. stop
 * undoes both registrations and ignores any error.
 */
package com.ixriza.sdk.component.idcard.strategy

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import org.greenrobot.eventbus.EventBus

open class TimerStrategy(
    listener: () -> Unit
) : BaseAntiAddictionStrategy(listener) {

    override val source: String = "countdown"

    /**
     * The same string is used in the IntentFilter and in the PendingIntent's Intent, which is how
     * the alarm's broadcast reaches alarmReceiver.
     */
    private val action = IxriZaCore.getApplication().packageName + "_kickoff"

    private val alarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil.d("start countdown, triggered receiver")
            requestAddictionInfo(userId)
        }
    }

    override fun onCountDownUpdated(countDown: Int) {
        if (countDown > 0) {
            startCountDownTask(countDown)
        } else {
            showKickedOffDialog()
        }
    }

    override fun onRequestFailed() {
        showKickedOffDialog()
    }

    override fun start(force: Boolean, countDown: Int) {
        try {
            if (countDown <= 0) {
                stop(3)
                return
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            val filter = IntentFilter(action)
            val application = IxriZaCore.getApplication()
            // From API 33 a runtime receiver must state whether it is exported; it is registered
            // as not exported because only this app's own PendingIntent sends to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                application.registerReceiver(alarmReceiver, filter)
            }

            startCountDownTask(countDown)
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
            stop(3)
        }
    }

    private fun startCountDownTask(countDown: Int) {
        val application = IxriZaCore.getApplication() ?: return
        val alarmManager = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent on every call, so a
        // new set replaces the earlier alarm instead of adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            application, 0, Intent(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes; for
        // example, countDown 300 wakes the device 300000 ms from now.
        val nextWakeupTime = SystemClock.elapsedRealtime() + countDown * 1000L
        LogUtil.d("start countdown, nextWakeupTime:$nextWakeupTime")
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            nextWakeupTime, pendingIntent
        )
    }

    override fun stop(reason: Int) {
        // unregisterReceiver throws if the receiver is not registered; the empty catch lets stop
        // be called before start or twice.
        try {
            LogUtil.d("防沉迷-停止")
            IxriZaCore.getApplication()?.unregisterReceiver(alarmReceiver)
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }
}
