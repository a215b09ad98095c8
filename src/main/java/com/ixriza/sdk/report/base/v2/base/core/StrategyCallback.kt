package com.ixriza.sdk.report.base.v2.base.core

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener
import org.json.JSONObject

/**
 * Adapts a (success, data) lambda to the public ad strategy listener.
 */
class StrategyCallback(private val callback: (result: Boolean, item: JSONObject?) -> Unit) : OnAdvertisingStrategyListener {

    override fun onAdvertisingStrategy(isSuccess: Boolean, isMatch: Boolean, response: JSONObject?) {
        callback(isSuccess, response)
    }

    companion object {
        /**
         * The server's data object carries the matched strategy under "item"; none or an empty
         * one means no match.
         */
        @JvmStatic
        fun isMatch(response: JSONObject?): Boolean = (response?.optJSONObject("item")?.length() ?: 0) > 0
    }
}
