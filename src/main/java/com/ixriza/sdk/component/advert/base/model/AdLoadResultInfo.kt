/*
 * Holds one ad load outcome, where a null error counts as success.
 */
package com.ixriza.sdk.component.advert.base.model

import com.ixriza.sdk.component.advert.base.exception.AdvertError

data class AdLoadResultInfo(
    val adUnitID: String,
    val type: String? = null,
    val amount: Int = 0,
    val error: AdvertError? = null,
    val ad: ADRewardedAd? = null,
    val needRetry: Boolean = false,
) {

    /**
     * Builds a Chinese success or failure label from error alone, then appends ad, which prints as
     * "null" when absent.
     */
    override fun toString(): String {
        return "预加载广告" + if (error == null) {
            "成功"
        } else {
            "失败"
        } + ',' + ad
    }

}
