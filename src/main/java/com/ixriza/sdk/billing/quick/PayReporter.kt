/*
 * Builds flat parameter maps for a payment failure or a payment event from PayInfo and optional
 * channel data. Each map is logged at debug level and then passed with the PayInfo to
 * BillingReporter.reportKafka. Both methods are stateless and do not depend on each other.
 * Nullable inputs are replaced with empty strings, 0 or -1, so every key is always present in the
 * map.
 */
package com.ixriza.sdk.billing.quick

import com.ixriza.sdk.billing.BillingReporter
import com.ixriza.sdk.billing.model.PayChannel
import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver
import java.net.SocketTimeoutException

object PayReporter {

    fun reportPayFailure(payInfo: PayInfo, failCode: Int, isCancelled: Boolean, throwable: Throwable?) {
        // The checks run in order: cancellation, timeout, server error, then a fallback. So
        // isCancelled true with a SocketTimeoutException still yields the cancellation reason,
        // because that branch is tested first.
        val failReason: String = if (isCancelled) {
            StringFogUtil.decryptString("")
        } else if (throwable is SocketTimeoutException) {
            StringFogUtil.decryptString("")
        } else if (throwable is SdkHttpResultObserver.ServerError) {
            // The server's own message is reported as is; a null message becomes an empty string.
            throwable.message ?: ""
        } else {
            StringFogUtil.decryptString("")
        }
        val payParam =
            mutableMapOf(
                StringFogUtil.decryptString("") to failCode,
                StringFogUtil.decryptString("") to (payInfo.gameOrderSn ?: ""),
                StringFogUtil.decryptString("") to "",
                StringFogUtil.decryptString("") to payInfo.goodsId,
                StringFogUtil.decryptString("") to payInfo.goodsAmount,
                StringFogUtil.decryptString("") to (payInfo.productId ?: ""),
                StringFogUtil.decryptString("") to payInfo.paidAmount,
                StringFogUtil.decryptString("") to failReason
            )
        LogUtil.d("${StringFogUtil.decryptString("")}$payParam")
        BillingReporter.reportKafka(StringFogUtil.decryptString(""), payParam, payInfo)
    }

    fun reportPayEvent(payEvent: String, payInfo: PayInfo?, payChannel: PayChannel?, failReason: String, failCode: String?) {
        val gameOrderSn: String = payInfo?.gameOrderSn ?: ""
        // goodsAmount and paidAmount are typed Any, so a missing PayInfo falls back to Int 0 while
        // a present value keeps its own type.
        val goodsAmount: Any = payInfo?.goodsAmount ?: 0
        val productId: String = payInfo?.productId ?: ""
        val paidAmount: Any = payInfo?.paidAmount ?: 0
        val payParam =
            mutableMapOf(
                StringFogUtil.decryptString("") to (payChannel?.channelId
                        ?: -1),
                StringFogUtil.decryptString("") to gameOrderSn,
                StringFogUtil.decryptString("") to (failCode ?: ""),
                StringFogUtil.decryptString("") to (payInfo?.goodsId ?: ""),
                StringFogUtil.decryptString("") to goodsAmount,
                StringFogUtil.decryptString("") to productId,
                StringFogUtil.decryptString("") to paidAmount,
                StringFogUtil.decryptString("") to StringFogUtil.decryptString(""),
                StringFogUtil.decryptString("") to failReason,
                StringFogUtil.decryptString("") to payEvent
            )
        LogUtil.d("${StringFogUtil.decryptString("")}$payParam")
        BillingReporter.reportKafka(StringFogUtil.decryptString(""), payParam, payInfo)
    }
}
