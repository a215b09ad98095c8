package com.ixriza.sdk.component.advert.base.listener;

import java.util.Map;

/**
 * Answers an ad platform init: the success flag and, where the platform gives one, the status per
 * adapter (1 ready, 0 not ready); the map may be null.
 */
public interface OnInitCompleteCallback {
    void onInitComplete(boolean success, Map<String, Integer> statusMap);
}
