package com.ixriza.sdk.billing

import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.billing.model.PayInfoWrapper
import com.ixriza.sdk.core.StringDecoder

internal interface IServerBillingFlow {
    /**
     * Returns the pay channel for this service
     */
    fun getPayChannel(): Int

    /**
     * Returns the pay version for this service
     */
    fun getPayVersion(): String

    /**
     * Check if this service is supported by the API
     */
    fun isApiSupport(): Boolean

    /**
     * Start purchase process
     * @param payInfo Payment information
     * @param callback Payment result callback
     */
    fun purchase(payInfo: PayInfoWrapper, callback: IxriZaPayment.DomesticPurchaseCallback? = null)

    /**
     * Called when waiting dialog is dismissed
     */
    fun onDialogDismissed()

    /**
     * Optional waiting dialog to be shown during payment process
     */
    fun getWaitingDialog(): Any? = null

    /**
     * Optional waiting dialog to be shown during payment process
     */
    fun setWaitingDialog(dialog: Any?) { /* Default empty implementation */
    }

    // Common report methods shared between billing services
    fun reportPlatformError(errorCode: String, errorMessage: String, payInfo: PayInfo?) {
        val params = HashMap<String, Any?>(16)
        params[StringDecoder.decode("")] = getPayChannel()
        params[StringDecoder.decode("")] = payInfo?.productType?.toString() ?: ""
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        params[StringDecoder.decode("")] = errorCode
        params[StringDecoder.decode("")] = errorMessage
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        params[StringDecoder.decode("")] = payInfo?.productId ?: ""
        BillingReporter.reportFatal(StringDecoder.decode(""), params)
    }

    fun reportPurchaseResult(
        code: String, message: String, payInfo: PayInfo?, isDomestic: Boolean, payChannelOrderId: String?, channel: String
    ) {
        val params = HashMap<String, Any?>(16)
        params[StringDecoder.decode("")] = getPayChannel()
        params[StringDecoder.decode("")] = payInfo?.productType?.toString() ?: ""
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        params[StringDecoder.decode("")] = code
        params[StringDecoder.decode("")] = message
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        params[StringDecoder.decode("")] = payInfo?.productId ?: ""
        params[StringDecoder.decode("")] = payInfo?.gameOrderSn ?: ""
        params[StringDecoder.decode("")] = payChannelOrderId ?: ""
        params[StringDecoder.decode("")] = channel
        BillingReporter.reportInfo(StringDecoder.decode(""), params)
    }
}
