package com.ixriza.sdk.identifier;

/**
 * Told once the device identifiers are ready (or their wait timed out).
 */
public interface IdCompletionCallback {
    void onComplete();
}
