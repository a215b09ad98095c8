/*
 * Forwards debug and error messages to LogUtil unchanged.
 */
package com.ixriza.sdk.report.base.v2.sdk

import com.ixriza.sdk.component.util.LogUtil

internal object Logger {
    fun d(tag: String, msg: String) {
        LogUtil.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        LogUtil.e(tag, msg)
    }
}
