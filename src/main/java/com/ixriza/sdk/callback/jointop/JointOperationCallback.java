package com.ixriza.sdk.callback.jointop;

/**
 * Result of starting the joint-operation partner SDK (QuickSDK).
 */
public interface JointOperationCallback {

    /**
     * @param isSuccess whether the partner SDK started
     * @param msg       "" on success, else the partner's failure code
     */
    void onInit(boolean isSuccess, String msg);
}
