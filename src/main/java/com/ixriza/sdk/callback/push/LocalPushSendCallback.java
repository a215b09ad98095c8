package com.ixriza.sdk.callback.push;

/**
 * Result of adding a local notification.
 */
public interface LocalPushSendCallback {
    void onSendResult(boolean isSuccess, int pushId, String message);
}
