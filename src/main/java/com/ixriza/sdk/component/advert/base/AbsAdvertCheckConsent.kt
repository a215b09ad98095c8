package com.ixriza.sdk.component.advert.base

import android.content.Context
import android.os.Looper
import android.util.Log
import com.ixriza.sdk.component.advert.base.consent.AbsConsent
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.util.ThreadPool
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

abstract class AbsAdvertCheckConsent {
    private val TIMEOUT = 15L
    var checkConsentStatus: Int? = null

    protected var onCheckCallback: OnCheckConsentCallback? = null
    private var scopeJob: Future<Unit>? = null
    private val pendingCallbacks = mutableListOf<OnCheckConsentCallback>()
    // 创建一个单线程的Executor
    private val singleThreadExecutor = ThreadPool.newSingleThreadExecutor("advert_consent_single")

    /**
     * fetch Consent update status
     * @param context
     * @param callback receives the consent status
     */
    fun checkConsentStatus(context: Context, callback: OnCheckConsentCallback?) {
        // While an earlier check is still running, this call returns at once and its callback
        // receives the result of that earlier check.
        if (this.isLocked()) {
            // a previous check is still running
            if (callback != null) synchronized(pendingCallbacks) { pendingCallbacks.add(callback) }
            return
        }
        this.onCheckCallback = callback
        // 请求授权
        scopeJob = singleThreadExecutor.submit(Callable<Unit> {
            // The latch starts at 1. queryConsentUpdate must count it down once the result is
            // known, or the wait below runs the full 15 seconds.
            val countDown = CountDownLatch(1)
            try {
                queryConsentUpdate(context, countDown)
                // Block the current thread until the countDown reaches zero or the timeout elapses.
                if (!countDown.await(TIMEOUT, TimeUnit.SECONDS)) {
                    // On timeout, failure is reported with the last recorded status, or unknown if
                    // none was recorded.
                    sendCallback(false, true, checkConsentStatus ?: AbsConsent.STATUS_UNKNOWN)
                }
            } catch (e: Throwable) {
                LogUtil.e(AdvertManager.TAG, "User's consent status failed to timeout:${Log.getStackTraceString(e)}")
                sendCallback(false, false, checkConsentStatus ?: AbsConsent.STATUS_UNKNOWN, Log.getStackTraceString(e))
            }
        })
    }

    abstract fun queryConsentUpdate(context: Context, countDownLatch: CountDownLatch)

    open fun sendCallback(isSuccess: Boolean, isTimeout: Boolean, status: Int, errorMsg: String? = "") {
        // Callbacks always run on the main thread. Clearing onCheckCallback after the first
        // delivery means a late result after a timeout reaches no one.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            onCheckCallback?.onCheckConsentStatus(isSuccess, status)
            onCheckCallback = null
            deliverPending(isSuccess, status)
        } else {
            AdvertManager.getInstance().mainHandler.post {
                onCheckCallback?.onCheckConsentStatus(isSuccess, status)
                onCheckCallback = null
                deliverPending(isSuccess, status)
            }
        }
    }

    open fun openConsentTestModel(context: Context) {}

    private fun deliverPending(isSuccess: Boolean, status: Int) {
        val waiting = synchronized(pendingCallbacks) {
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        waiting.forEach { it.onCheckConsentStatus(isSuccess, status) }
    }

    private fun isLocked(): Boolean {
        // A job that was never submitted (null) counts as unlocked.
        return scopeJob?.isDone == false
    }

}
