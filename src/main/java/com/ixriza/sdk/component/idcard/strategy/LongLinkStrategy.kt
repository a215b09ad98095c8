/*
 * Watches for kick-off messages on a long-lived connection service and rechecks play time when one
 * arrives. After registering with EventBus, a game-online event starts the service and attaches
 * the handler for the action. That handler asks the base class for the remaining time. Adults also
 * register here, and a failed request kicks the user off just as a zero countdown does.
 */
package com.ixriza.sdk.component.idcard.strategy

import android.util.Log
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.service.eventbus.GameOnlineEvent
import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.LongLinkProviderService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LongLinkStrategy(
    listener: () -> Unit
) : BaseAntiAddictionStrategy(listener) {

    override val source: String = "longLink"

    /**
     * Resolved once through ARouterUtil; when it is null, every call on it is skipped.
     */
    private val longLinkService: LongLinkProviderService? by lazy {
        ARouterUtil.navigation(LongLinkProviderService::class.java)
    }

    private val action = "antiAddiction_kickOff"
    /**
     * Ignores the action name and payload, and requests the remaining time for the stored user.
     */
    private val actionHandler: (action: String, data: Map<String, Any>) -> Unit = { _, _ ->
        requestAddictionInfo(userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun online(onlineEvent: GameOnlineEvent) {
        longLinkService?.let {
            it.start()
            it.registerActionHandler(action, actionHandler)
        }
    }

    /**
     * Returning false lets adults through the base start, so they subscribe too.
     */
    override fun ignoreAdult(): Boolean {
        return false
    }

    override fun start(adult: Boolean, countdown: Int) {
        isAdult = adult
        // Adults subscribe whatever the countdown; minors subscribe only while time remains, and
        // otherwise the strategy stops with reason 3.
        if (adult || countdown > 0) {
            try {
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
            longLinkService?.unRegisterActionHandler(action, actionHandler)
            // Reason 3 removes the handler but leaves the service running; any other reason also
            // stops the service.
            if (reason != 3) {
                longLinkService?.stop()
            }
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            LogUtil.d(source, Log.getStackTraceString(e))
        }
    }

    override fun onCountDownUpdated(countdown: Int) {
        if (countdown <= 0) {
            // The handler is removed before the dialog, so later kick-off messages trigger no
            // further requests or dialogs.
            longLinkService?.unRegisterActionHandler(action, actionHandler)
            // 真正踢下线
            showKickedOffDialog()
        }
    }

    override fun onRequestFailed() {
        // 盲踢下线
        showKickedOffDialog()
    }
}
