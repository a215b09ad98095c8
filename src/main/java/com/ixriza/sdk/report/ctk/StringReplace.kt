/*
 * Returns the receiver with each case-sensitive match of one fixed literal replaced.
 */
package com.ixriza.sdk.report.ctk

/**
 * 移除供应商名字
 */
internal fun String.replaceVendorName(): String {
    return this.replace("samplevendor", "abcde")
}
