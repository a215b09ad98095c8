package com.ixriza.sdk.core.http.api;

/**
 * Result of a file upload (OneMTSDK.uploadLogs).
 */
public interface FileUploaderCallback {

    /**
     * @param success whether the server took the file
     * @param message the server's answer, or why it failed
     */
    void onResult(boolean success, String message);
}
