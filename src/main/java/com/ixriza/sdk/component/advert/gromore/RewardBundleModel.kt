package com.ixriza.sdk.component.advert.gromore

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * The reward details GroMore hands to onRewardArrived in its extra bundle. Missing entries give an
 * empty name, amount 0 and error code 0.
 */
class RewardBundleModel(bundle: Bundle?) {

    val rewardName: String = bundle?.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME) ?: ""

    val rewardAmount: Float = bundle?.get(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT).let {
        when (it) {
            is Number -> it.toFloat()
            is String -> it.toFloatOrNull() ?: 0f
            else -> 0f
        }
    }

    val serverErrorCode: Int = bundle?.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE, 0) ?: 0

    val serverErrorMsg: String = bundle?.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG) ?: ""
}
