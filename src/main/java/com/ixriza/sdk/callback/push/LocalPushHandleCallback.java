package com.ixriza.sdk.callback.push;

import java.util.Map;

/**
 * A local notification that the user opened: its id, content and user info as they were added.
 */
public interface LocalPushHandleCallback {
    void onHandleLocalPush(int pushId, Map<String, Object> content, Map<String, Object> userInfo);
}
