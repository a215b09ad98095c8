package com.ixriza.sdk.component.daemon;

/**
 * The result of the environment check: code 0 and its findings as JSON text.
 */
public interface SDKDaemonCallback {
    void onResult(int code, String msg);
}
