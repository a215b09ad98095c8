package com.ixriza.sdk.callback.push;

import java.util.List;
import java.util.Map;

/**
 * The pending local notifications found, each {pushId, content, userInfo}.
 */
public interface LocalPushQueryCallback {
    void onQueryResult(List<Map<String, Object>> notifications);
}
