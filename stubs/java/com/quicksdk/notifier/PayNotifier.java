// Stand-in for QuickSDK's PayNotifier (com.quicksdk, not served by any registry): the
// callback QuickSDK fires for Pay; written from the SDK's own callers.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String extrasParams, String momo);
    void onCancel(String message);
    void onFailed(String code, String message, String detail);
}
