package com.ixriza.sdk.callback.share;

/**
 * Result of a share: code 1 parameter exception, 5 platform not supported.
 */
public interface ShareCallback {
    void onShareFailed(int code, String message);
}
