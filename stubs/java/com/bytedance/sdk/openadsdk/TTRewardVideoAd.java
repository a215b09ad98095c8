/* Stand-in for the Pangle / GroMore ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public interface TTRewardVideoAd {

    String REWARD_EXTRA_KEY_REWARD_NAME = "reward_extra_key_reward_name";
    String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    String REWARD_EXTRA_KEY_ERROR_MSG = "reward_extra_key_error_msg";

    int getRewardVideoAdType();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    MediationRewardManager getMediationManager();

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
