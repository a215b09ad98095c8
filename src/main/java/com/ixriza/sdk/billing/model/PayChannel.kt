package com.ixriza.sdk.billing.model

/**
 * The channel that took a payment. QUICK carries 23, the number the QuickSDK flow sends with its
 * orders and failure reports.
 */
enum class PayChannel(val channelId: Int) {
    UNKNOWN(-1),
    QUICK(23)
}
