package com.ixriza.sdk.component.advert.base.listener;

/**
 * Receives the ad consent status: 0 personalized, 1 non-personalized, 2 unknown.
 */
public interface OnCheckConsentCallback {
    void onCheckConsentStatus(boolean success, int status);
}
