/*
 * Base for anti-addiction checks that ask the server for a user's remaining play time and kick the
 * user off when it is used up. The public start stores the user and the adult flag, then hands off
 * to the subclass start unless adults are ignored. Subclasses later call requestAddictionInfo,
 * which reports back through onCountDownUpdated or onRequestFailed. showKickedOffDialog shows the
 * restricted page and then calls the listener given at construction.
 */
package com.ixriza.sdk.component.idcard.strategy

import android.text.TextUtils
import com.ixriza.sdk.component.idcard.data.source.remote.AuthRemoteDataSource
import com.ixriza.sdk.component.idcard.event.AuthEventAnalytics
import com.ixriza.sdk.component.idcard.pages.RestrictedPage
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.service.eventbus.LoginEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseAntiAddictionStrategy(private val listener: () -> Unit) {

    /**
     * Set by the public start; while it is still empty, requestAddictionInfo returns without a
     * request.
     */
    var userId = ""

    abstract val source: String

    private var remoteDataSource = AuthRemoteDataSource()

    var isAdult = false

    abstract fun start(adult: Boolean, countdown: Int)

    abstract fun stop(reason: Int)

    fun start(userId: String, adult: Boolean, countdown: Int) {
        this.userId = userId
        isAdult = adult
        // With the default ignoreAdult of true, adults never reach the subclass start.
        if (isAdult && ignoreAdult()) return
        LogUtil.d("防沉迷-开启")
        start(isAdult, countdown)
    }

    /**
     * 忽略成年人
     */
    open fun ignoreAdult(): Boolean {
        return true
    }

    /**
     * 更新剩余可玩时长
     */
    abstract fun onCountDownUpdated(countdown: Int)

    /**
     * 请求失败
     */
    abstract fun onRequestFailed()

    fun requestAddictionInfo(userId: String) {
        LogUtil.d("requestAddictionInfo(userId:$userId, source:$source, isAdult:$isAdult ignoreAdult:${ignoreAdult()})")
        // Adults never reach the server here, whatever ignoreAdult returns.
        if (isAdult) return
        if (TextUtils.isEmpty(userId)) return

        AuthEventAnalytics.writeEventToES(
            "checkDownline", mapOf(
                "source" to source
            )
        )

        // A success with null data triggers neither callback, and every non-success result goes to
        // onRequestFailed.
        sdkScope.launch {
            when (val result = remoteDataSource.requestAddictionInfo(userId)) {
                is HttpResult.Success -> {
                    LogUtil.d("requestAddictionInfo", "result:${result.json}")
                    result.data?.let {
                        onCountDownUpdated(it.countdown)
                    }
                }
                else -> {
                    LogUtil.d("requestAddictionInfo", "request failed")
                    onRequestFailed()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchAccount(event: LoginEvent) {
        // Stops with reason 2 only for state 5; this handler is live only while a subclass has
        // registered the instance.
        if (event.state == 5) {
            LogUtil.d("防沉迷-重新加载")
            stop(2)
        }
    }

    /**
     * Uses the default flag, so the user sees the first stage, and then notifies the listener.
     */
    fun showKickedOffDialog() {
        RestrictedPage.show()
        listener.invoke()
    }
}
