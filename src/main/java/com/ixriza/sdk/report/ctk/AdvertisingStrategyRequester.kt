package com.ixriza.sdk.report.ctk

import com.ixriza.ctk.listener.AdvertisingStrategyListener
import com.ixriza.ctk.v2.core.CTKDataTransHub

/**
 * Requests the ad strategy from the ctkReport server for the given match parameters.
 */
internal class AdvertisingStrategyRequester {

    fun request(values: Map<String, Any>?, listener: AdvertisingStrategyListener) {
        CTKDataTransHub.fetchAdStrategy(HashMap(values ?: emptyMap()), listener)
    }
}
