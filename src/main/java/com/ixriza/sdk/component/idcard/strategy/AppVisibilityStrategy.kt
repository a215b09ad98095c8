/*
 * Rechecks the remaining play time each time the app returns to the foreground, and shows the
 * restricted page once the time has run out. start subscribes the instance to the default EventBus
 * only while time remains, which also activates the inherited login handler. A foreground event
 * then starts the base request, whose result comes back through onCountDownUpdated or
 * onRequestFailed.
 */
package com.ixriza.sdk.component.idcard.strategy

import android.util.Log
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.service.eventbus.AppVisibilityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppVisibilityStrategy(listener: () -> Unit) : BaseAntiAddictionStrategy(listener) {

    override val source: String = "background"

    override fun start(adult: Boolean, countdown: Int) {
        if (countdown > 0) {
            try {
                // The check stops a repeated start from registering twice, which EventBus rejects
                // with an exception.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            } catch (e: Exception) {
                LogUtil.d(source, Log.getStackTraceString(e))
            }
        } else {
            stop(3)
        }
    }

    override fun stop(reason: Int) {
        try {
            LogUtil.d("防沉迷-停止")
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            LogUtil.d(source, Log.getStackTraceString(e))
        }
    }

    override fun onCountDownUpdated(countdown: Int) {
        if (countdown <= 0) {
            showKickedOffDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackGround(appVisibilityEvent: AppVisibilityEvent) {
        // Only a switch to the foreground triggers a request; going to the background is ignored.
        if (!appVisibilityEvent.isBackGround) {
            requestAddictionInfo(userId)
        }
    }

    override fun onRequestFailed() {
        // 取不到，不做任何操作
    }
}
