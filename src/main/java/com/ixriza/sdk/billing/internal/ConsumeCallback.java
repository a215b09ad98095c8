package com.ixriza.sdk.billing.internal;

/**
 * The end of a store consume: success, or the store's error code and message.
 */
public interface ConsumeCallback {
    void onComplete(boolean success, String errCode, String errMsg);
}
