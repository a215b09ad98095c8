package com.ixriza.sdk.callback.push;

/**
 * The push switch as stored.
 */
public interface QueryPushSwitchCallback {
    void onResult(boolean isSuccess, boolean isOpen);
}
