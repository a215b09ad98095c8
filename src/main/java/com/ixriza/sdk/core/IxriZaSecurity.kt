package com.ixriza.sdk.core

import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.config.SDKConfigManager

/**
 * Ban detection (is this device or player banned from the game). The detection itself belongs to
 * the security module (/omt_sdk_security/init, config dependency "security"), which is not part
 * of this SDK build; without it nobody counts as banned.
 */
object IxriZaSecurity {

    private const val TAG = "IxriZaSecurity"

    /**
     * Answers on the main thread whether the player is banned: false without the security module.
     */
    @JvmStatic
    fun fetchBanDetectionResult(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        AppUtil.executeOnMainThread(activity) { callback(false) }
    }

    /**
     * Starts detection at the end of base init, when the security module is integrated.
     */
    @JvmStatic
    fun startBanDetection() {
        if (SDKConfigManager.hasBanDetectionIntegrated()) {
            LogUtil.w(TAG, "ban detection is configured but the security module is not in this build")
        }
    }
}
