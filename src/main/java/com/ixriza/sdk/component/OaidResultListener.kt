package com.ixriza.sdk.component

/** The device's OAID, or "" / null when there is none. */
fun interface OaidResultListener {
    fun onResult(oaid: String?)
}
