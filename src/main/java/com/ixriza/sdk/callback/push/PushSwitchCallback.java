package com.ixriza.sdk.callback.push;

/**
 * Result of setting the push switch.
 */
public interface PushSwitchCallback {
    void onResult(boolean isSuccess, boolean isOpen);
}
