/*
 * Base type for a loaded rewarded ad. The constructor fixes the unit id and the reward type and
 * amount, and subclasses supply load state, platform details and the two show calls.
 */
package com.ixriza.sdk.component.advert.base.model

import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback

abstract class ADRewardedAd(
    val adUnitID:String,
    val type:String,
    val amount:Int,
    val adSourceName:String? = "",
    val adSourceInstanceName:String? = "",
    var ext: Map<String, Any?>?=null
) {

    abstract val adItem:String?

    abstract val adForm:String

    /**
     * Starts as false and is a public var, so it can be set from outside the class.
     */
    var hasPlayed = false

    abstract val isLoaded:Boolean

    abstract val adAmount:Int?

    abstract val adNetworkClassName:String

    abstract val adPlatform:String

    abstract fun show(ext: Map<String, Any?>, callback: OnShowRewardAdCallback?)

    abstract fun showAndPreload(ext: Map<String, Any?>,callback: OnShowRewardAdCallback?)

}
