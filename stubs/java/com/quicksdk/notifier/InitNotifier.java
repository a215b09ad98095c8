// Stand-in for QuickSDK's InitNotifier (com.quicksdk, not served by any registry): the
// callback QuickSDK fires for Init; written from the SDK's own callers.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
