/*
 * Counts preloaded ads per unit. isSuccess needs a positive count and ignores errorCode.
 */
package com.ixriza.sdk.component.advert.base.model

data class AdPreloadResult(
    val adUnitID: String,
    val errorCode:Int?,
    val preloadedCount:Int = 0
) {
    fun isSuccess() = preloadedCount > 0
}
