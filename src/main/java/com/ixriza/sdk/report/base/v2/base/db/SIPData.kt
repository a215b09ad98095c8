package com.ixriza.sdk.report.base.v2.base.db

import com.google.gson.annotations.SerializedName

/**
 * One SLB IP of a report domain, as the runSIPList response and ctk_sip_db hold it.
 */
data class SIPData(
    @SerializedName("domain") val domain: String,
    @SerializedName("ip") val ip: String
)
