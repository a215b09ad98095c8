// Stand-in for QuickSDK's ExitNotifier (com.quicksdk, not served by any registry): the
// callback QuickSDK fires for Exit; written from the SDK's own callers.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
