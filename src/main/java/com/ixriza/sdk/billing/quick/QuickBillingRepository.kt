/*
 * Runs one purchase as a coroutine on the main dispatcher and reports its outcome through
 * PurchaseCallback.onComplete. It asks ApiManager to create an order, suspends until that callback
 * answers, then passes the returned order JSON to QuickDataSource.payAsync. The codes seen here
 * are 0 when payAsync returns, 2 when it throws CancelPayException, and 3 when order creation
 * reports false or an exception escapes. One shared instance comes from getInstance, and all flows
 * share its MainScope and its data source.
 */
package com.ixriza.sdk.billing.quick

import android.app.Activity
import android.util.Log
import com.ixriza.sdk.billing.BillingReporter
import com.ixriza.sdk.billing.IxriZaPayment.PurchaseCallback
import com.ixriza.sdk.billing.QuickDataSource
import com.ixriza.sdk.billing.internal.api.ApiManager
import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.util.getSdkScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class QuickBillingRepository {

    private val tag = StringFogUtil.decryptString("")

    /**
     * Built on first use, which is the first payment that gets past order creation.
     */
    private val dataSource: QuickDataSource by lazy {
        QuickDataSource()
    }
    /**
     * MainScope pairs Dispatchers.Main with a SupervisorJob, so one failed purchase coroutine does
     * not cancel others running in the same scope.
     */
    private val scope = MainScope()

    companion object {

        private var instance: QuickBillingRepository? = null

        @JvmStatic
        fun getInstance(): QuickBillingRepository {
            if (instance == null) {
                synchronized(QuickBillingRepository::class.java) {
                    if (instance == null) {
                        instance = QuickBillingRepository()
                    }
                }
            }
            return instance!!
        }

    }

    fun logStatus() {
        LogUtil.d(tag, StringFogUtil.decryptString(""))
    }

    fun pay(activity: Activity, payInfo: PayInfo, callback: PurchaseCallback?) {
        LogUtil.d(tag, StringFogUtil.decryptString(""))
        // This try only covers steps run in this coroutine; the delayed job below is launched in
        // the SDK scope, so its exceptions are not caught here.
        scope.launch {
            try {
                // 3s后在主线程回调状态1000
                getSdkScope().launch {
                    LogUtil.d(tag, StringFogUtil.decryptString("") + Thread.currentThread().name)
                    delay(3000)
                    withContext(Dispatchers.Main) {
                        callback?.onComplete(1000, "")
                        LogUtil.d(tag, StringFogUtil.decryptString("") + Thread.currentThread().name)
                    }
                }

                markReady(payInfo)
                // 创建订单和发起充值是异步操作
                LogUtil.d(tag, StringFogUtil.decryptString(""))
                // Suspends until ApiManager answers; the Triple splits into a success flag, the
                // response JSON (the order state) and any error.
                val (orderResult, orderState, orderError) = createOrderAndAwait(payInfo)
                // 下单之后发起充值
                LogUtil.d(tag, StringFogUtil.decryptString("") + orderState?.toString())
                PayReporter.reportPayFailure(payInfo, 23, orderResult, orderError)
                // await发起充值
                if (orderResult) {
                    // orderState can still be null here; it is passed on unchanged to payAsync.
                    startQuickSDKPayment(activity, payInfo, orderState, callback)
                } else {
                    callback?.onComplete(3, StringFogUtil.decryptString(""))
                }
            } catch (e: Exception) {
                BillingReporter.reportInfo(
                    StringFogUtil.decryptString(""),
                    mutableMapOf(
                        StringFogUtil.decryptString("") to (e.message ?: ""),
                        StringFogUtil.decryptString("")
                            to Log.getStackTraceString(e)
                    )
                )
                callback?.onComplete(3, StringFogUtil.decryptString(""))
            }
        }
    }

    private suspend fun markReady(payInfo: PayInfo) {
        return suspendCancellableCoroutine { continuation ->
            continuation.resume(Unit)
        }
    }

    private suspend fun createOrderAndAwait(payInfo: PayInfo): Triple<Boolean, JSONObject?, Throwable?> {
        // The continuation is resumed from inside the createOrder callback, so the coroutine stays
        // suspended until ApiManager invokes it.
        return suspendCancellableCoroutine { continuation ->
            ApiManager.getInstance().createOrder(payInfo, 23) { result, response, exception ->
                LogUtil.d(tag, StringFogUtil.decryptString("") + result)
                // Log.getStackTraceString returns an empty string for null, so this line also logs
                // on success without throwing.
                LogUtil.d(tag, "${StringFogUtil.decryptString("")}${exception?.message}\n ${Log.getStackTraceString(exception)}")
                continuation.resume(Triple(result, response, exception))
            }
        }
    }

    private suspend fun startQuickSDKPayment(
        activity: Activity,
        payInfo: PayInfo,
        orderState: JSONObject?,
        callback: PurchaseCallback?
    ) {

        logPayResult(orderState, payInfo)
        try {
            // payAsync suspends until the payment ends; any normal return counts as success (code
            // 0), whatever payResult holds.
            val payResult = dataSource.payAsync(activity, orderState, payInfo)
            LogUtil.d(tag, StringFogUtil.decryptString("") + payResult)
            logOrder(orderState)
            callback?.onComplete(0, StringFogUtil.decryptString(""))
        } catch (e: Exception) {
            BillingReporter.reportInfo(
                StringFogUtil.decryptString(""),
                mutableMapOf(
                    StringFogUtil.decryptString("") to (e.message ?: ""),
                    StringFogUtil.decryptString("")
                            to Log.getStackTraceString(e)
                )
            )
            // The order JSON is logged on both the success and failure paths before the callback
            // fires.
            logOrder(orderState)
            // A user cancel is told apart from other errors so it reports 2 instead of 3.
            if (e is CancelPayException) {
                // 用户取消
                callback?.onComplete(2, StringFogUtil.decryptString(""))
            } else {
                callback?.onComplete(3, StringFogUtil.decryptString(""))
            }
        }
    }

    /**
     * payInfo is accepted, but only orderState is logged.
     */
    private fun logPayResult(orderState: JSONObject?, payInfo: PayInfo) {
        LogUtil.d(tag, StringFogUtil.decryptString("") + orderState)
    }

    private fun logOrder(orderState: JSONObject?) {
        LogUtil.d(tag, StringFogUtil.decryptString("") + orderState)
    }

}
