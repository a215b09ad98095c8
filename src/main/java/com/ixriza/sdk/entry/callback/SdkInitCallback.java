package com.ixriza.sdk.entry.callback;

/**
 * Told when an SDK init stage completes (base init, or third-party init).
 */
public interface SdkInitCallback {

    void onComplete();
}
