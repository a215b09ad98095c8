package com.ixriza.sdk.cmp.ixriza;

/**
 * The user's answer to the terms and privacy dialog: true agreed, false refused.
 */
public interface ITermsPrivacyAgreementCallback {
    void onCallback(boolean agree);
}
