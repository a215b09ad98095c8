/*
 * Maps each advert kind to its type-name string; only rewarded ads are defined.
 */
package com.ixriza.sdk.component.advert.base.util

enum class AdvertType (val adType: String) {
    Reward(adType = "RewardedAd")
}
