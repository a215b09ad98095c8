/*
 * Starts a QuickSDK payment from a PayInfo and optional JSON extras, and delivers the outcome
 * through PayCallback. pay builds the OrderInfo and GameRoleInfo, registers a PayNotifierAdapter
 * as the SDK pay notifier, then calls Payment.pay. The adapter later reports success or failure
 * and forwards each SDK event to the callback. payAsync runs the same flow as a suspending call
 * through ContinuationPayCallback.
 */
package com.ixriza.sdk.billing

import android.app.Activity

import com.ixriza.sdk.billing.model.PayChannel
import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.billing.quick.CancelPayException
import com.ixriza.sdk.billing.quick.PayReporter
import com.ixriza.sdk.billing.quick.StringFogUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.quick.QuickSDKCore
import com.ixriza.sdk.core.util.GsonUtil
import com.quicksdk.Payment
import com.quicksdk.QuickSDK
import com.quicksdk.entity.GameRoleInfo
import com.quicksdk.entity.OrderInfo
import com.quicksdk.notifier.PayNotifier

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

internal class QuickDataSource {

    interface PayCallback {
        fun onSuccess(orderId: String)
        fun onFailure(message: String)
        fun onCancel()
    }

    private val TAG = StringFogUtil.decryptString("")

    /**
     * Suspends until the registered notifier fires: it returns the success string, or throws
     * Exception with the failure message, or CancelPayException on cancel. No cancellation handler
     * is registered here.
     */
    suspend fun payAsync(
        activity: Activity,
        payInfoExtend: JSONObject?,
        payInfo: PayInfo,
    ): String = suspendCancellableCoroutine { cont ->
        pay(activity, payInfoExtend, payInfo, ContinuationPayCallback(cont))
    }

    fun pay(
        activity: Activity,
        payInfoExtend: JSONObject?,
        payInfo: PayInfo,
        callback: PayCallback,
    ) {
        try {
            // A null, empty or unparseable amount becomes 0.0 instead of failing the order; see
            // parseAmount.
            val goodsAmount = payInfo.goodsAmount.parseAmount()
            val cpOrderId = payInfoExtend?.optString(StringFogUtil.decryptString(""))
            // The extras field of payInfoExtend is itself a JSON string, parsed to a map from
            // which one key is taken; a missing value yields an empty string through orEmpty.
            val extrasParams = GsonUtil.parseToMapWithTypeToken(payInfoExtend?.optString(StringFogUtil.decryptString("")))[StringFogUtil.decryptString("")]?.toString().orEmpty()
            val goodsId = payInfo.productId
            val goodsName = payInfo.goodsName.orEmpty()
            val roleId = payInfo.roleId.toString()
            val serverId = payInfo.serverId.toString()

            LogUtil.d(TAG, StringFogUtil.decryptString("") + goodsAmount + StringFogUtil.decryptString("") + goodsId + StringFogUtil.decryptString("") + goodsName + StringFogUtil.decryptString("") + cpOrderId)
            LogUtil.d(TAG, StringFogUtil.decryptString("") + roleId + StringFogUtil.decryptString("") + serverId)

            // Describes a single unit at the full price: count is 1, amount and price are both
            // goodsAmount, and goodsName doubles as the description.
            val orderInfo = OrderInfo().apply {
                cpOrderID = cpOrderId
                this.goodsID = goodsId
                this.goodsName = goodsName
                count = 1
                amount = goodsAmount
                price = goodsAmount
                this.goodsDesc = goodsName
                quantifier = StringFogUtil.decryptString("")
                this.extrasParams = extrasParams
            }

            // gameUid fills both the second and third arguments.
            val roleInfo: GameRoleInfo = QuickSDKCore.getGameRoleInfo(
                serverId,
                payInfo.gameUid,
                payInfo.gameUid,
            )

            // Registered before Payment.pay so that the result of this order is routed to this
            // call's PayInfo and callback.
            QuickSDK.getInstance().setPayNotifier(PayNotifierAdapter(payInfo, callback))

            Payment.getInstance().pay(
                activity,
                orderInfo,
                roleInfo,
            )
            // At this point the payment has only been started; its outcome arrives later through
            // the notifier.
            LogUtil.d(TAG, StringFogUtil.decryptString(""))
        } catch (e: Exception) {
            LogUtil.e(TAG, StringFogUtil.decryptString("") + e.message)
            callback.onFailure(StringFogUtil.decryptString("") + e.message)
        }
    }

    /**
     * For example, "6.00" gives 6.0, an empty string or null gives 0.0 with no log, and "abc" is
     * logged and gives 0.0.
     */
    private fun String?.parseAmount(): Double {
        if (this.isNullOrEmpty()) return 0.0
        return try {
            this.toDouble()
        } catch (e: Exception) {
            LogUtil.e(TAG, StringFogUtil.decryptString("") + this)
            0.0
        }
    }

    private class PayNotifierAdapter(
        private val payInfo: PayInfo,
        private val callback: PayCallback,
    ) : PayNotifier {

        /**
         * The SDK orderId goes into the report, which is sent before the callback is notified.
         */
        override fun onSuccess(orderId: String?, extrasParams: String?, momo: String?) {
            PayReporter.reportPayEvent(
                StringFogUtil.decryptString(""),
                payInfo,
                PayChannel.QUICK,
                StringFogUtil.decryptString(""),
                orderId,
            )
            callback.onSuccess(StringFogUtil.decryptString(""))
        }

        override fun onCancel(message: String?) {
            callback.onCancel()
        }

        /**
         * Only message reaches the callback, with null turned into an empty string, while the
         * report text joins message and detryMessage.
         */
        override fun onFailed(
            errorCode: String?,
            message: String?,
            detryMessage: String?,
        ) {
            val msg = message.orEmpty()
            PayReporter.reportPayEvent(
                StringFogUtil.decryptString(""),
                payInfo,
                PayChannel.QUICK,
                StringFogUtil.decryptString("") + message + StringFogUtil.decryptString("") + detryMessage,
                "",
            )
            callback.onFailure(msg)
        }
    }

    /**
     * runCatching swallows the IllegalStateException that a second resume of the continuation
     * would throw, so a repeated SDK notification is ignored.
     */
    private class ContinuationPayCallback(
        private val cont: CancellableContinuation<String>,
    ) : PayCallback {
        override fun onSuccess(orderId: String) {
            runCatching { cont.resume(orderId) }
        }

        override fun onFailure(message: String) {
            runCatching { cont.resumeWithException(Exception(message)) }
        }

        override fun onCancel() {
            // A distinct exception type lets payAsync callers tell a user cancel apart from an
            // ordinary failure.
            runCatching { cont.resumeWithException(CancelPayException()) }
        }
    }
}
