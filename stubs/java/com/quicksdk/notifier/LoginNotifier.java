// Stand-in for QuickSDK's LoginNotifier (com.quicksdk, not served by any registry): the
// callback QuickSDK fires for Login; written from the SDK's own callers.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String message, String trace);
}
