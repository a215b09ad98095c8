package com.ixriza.sdk.core.util

import com.ixriza.sdk.component.util.LogUtil

/**
 * Console log of the core module, under the tag "IxriZaCore".
 */
object CoreLogger {
    private const val TAG = "IxriZaCore"

    @JvmStatic
    fun d(msg: String) = LogUtil.d(TAG, msg)

    @JvmStatic
    fun i(msg: String) = LogUtil.i(TAG, msg)

    @JvmStatic
    fun e(msg: String) = LogUtil.e(TAG, msg)
}
