package com.ixriza.sdk.callback.account;

/**
 * The answer of AccountProviderService.getUserVerifyType: how the user must verify.
 */
public interface OnGetUserVerifyTypeListener {

    void onResult(boolean success, int verifyType);
}
