/*
 * Wraps a PayInfo with mutable order ids, prepay data, a request flag, the channel and the
 * response JSON.
 */
package com.ixriza.sdk.billing.model

import org.json.JSONObject

class PayInfoWrapper(val payInfo: PayInfo) {
    var platformOrderId: String = ""
    var sdkOrderId: String = ""
    var prepayData: String = ""
    var isRequesting: Boolean = false
    var channel: PayChannel = PayChannel.UNKNOWN
    var rspData: JSONObject? = null
}
