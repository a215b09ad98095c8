// Stand-in for QuickSDK's LogoutNotifier (com.quicksdk, not served by any registry): the
// callback QuickSDK fires for Logout; written from the SDK's own callers.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
