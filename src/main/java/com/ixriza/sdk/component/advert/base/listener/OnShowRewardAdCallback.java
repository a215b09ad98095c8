package com.ixriza.sdk.component.advert.base.listener;

import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;

/**
 * The events of one rewarded ad show.
 */
public interface OnShowRewardAdCallback {

    void rewardedAdDidPresent(ADRewardedAd ad);

    void rewardedAdDidDismiss(ADRewardedAd ad);

    /**
     * The ad was closed before a reward was earned.
     */
    void rewardedAdCancelled(ADRewardedAd ad);

    void rewardedAdUserDidEarnReward(ADRewardedAd ad);

    /**
     * The ad failed to show.
     */
    void rewardedAd(ADRewardedAd ad, AdvertError error);

    /**
     * The ad was skipped; reason is "finish" when the reward was earned first, else "skip".
     */
    void rewardedAdSkipped(ADRewardedAd ad, String reason);
}
