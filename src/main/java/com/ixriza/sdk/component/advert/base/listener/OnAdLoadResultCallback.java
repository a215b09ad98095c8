package com.ixriza.sdk.component.advert.base.listener;

import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;

/**
 * Receives a one-off load: the ad, or null with the error.
 */
public interface OnAdLoadResultCallback {
    void onLoadComplete(ADRewardedAd ad, AdvertError error);
}
