package com.ixriza.sdk.component

/** An OAID event posted on EventBus; OneMTSDK reports its code. */
data class OaidEvent(val code: String, val params: Map<String, *>)
