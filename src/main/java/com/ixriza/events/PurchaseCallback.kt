/*
 * Turns one purchase request into a single resumption of a suspended coroutine. The billing SDK
 * first reports initialisation through onInit, which either starts the purchase of originPayInfo
 * or resumes at once with an error map. When onComplete later reports a matching product, the
 * result is packed into a map and the continuation resumes. Both paths that resume also unregister
 * this callback first. requestBizInfo does nothing.
 */
package com.ixriza.events

import com.ixriza.sdk.billing.IxriZaPayment
import com.ixriza.sdk.billing.internal.InnerPurchaseCallback
import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.flutter.core.FLTCommonResult
import com.ixriza.sdk.flutter.core.FLTCommonResultContinuationCallback
import kotlinx.coroutines.CancellableContinuation

class PurchaseCallback(
    private val originPayInfo: PayInfo,
    private val coroutine: CancellableContinuation<FLTCommonResult<Map<String, Any?>>>
) : InnerPurchaseCallback() {

    override fun requestBizInfo() {}
    /**
     * On success, nothing is resumed here; the result arrives later through onComplete once the
     * purchase started below finishes.
     */
    override fun onInit(isSuccess: Boolean) {
        if (isSuccess) {
            IxriZaPayment.purchase(originPayInfo)
        } else {
            val resultMap = mutableMapOf<String, Any>(
                "isSuccess" to false,
                "message" to "init error"
            )
            // A continuation may resume only once, so the registration is removed before resuming
            // to keep later callbacks from reaching it again.
            IxriZaPayment.unregisterPurchaseCallback(this)
            FLTCommonResultContinuationCallback(coroutine).onSuccess(resultMap)
        }
    }

    override fun onComplete(payInfo: PayInfo?, errorCode: Int, message: String?) {
        // Only completions for the same productId and productType are handled; any other
        // completion, or a null payInfo, is ignored and leaves the coroutine suspended.
        if (payInfo?.productId == originPayInfo.productId && payInfo != null && payInfo.productType == originPayInfo.productType) {
            var resultMap: MutableMap<String, Any?>
            // Code 0 is success; a failure adds errorCode, and both cases still resume through
            // onSuccess, with isSuccess telling them apart and payInfo sent as a JSON string.
            if (errorCode == 0) {
                resultMap = mutableMapOf<String, Any?>(
                    "isSuccess" to true,
                    "message" to message,
                    "payInfo" to GsonUtil.toJsonStr(payInfo))
            } else {
                resultMap = mutableMapOf<String, Any?>(
                    "isSuccess" to false,
                    "errorCode" to errorCode,
                    "message" to message,
                    "payInfo" to GsonUtil.toJsonStr(payInfo))
            }
            IxriZaPayment.unregisterPurchaseCallback(this)
            FLTCommonResultContinuationCallback(coroutine).onSuccess(resultMap)
        }
    }
}
