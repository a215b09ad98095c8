package com.ixriza.sdk.push.base;

import java.util.Map;

/**
 * The game's handler for a push whose action no SDK module handles.
 */
public interface PushCallback {
    void onHandlePush(String action, Map<String, Object> data);
}
