package com.ixriza.sdk.callback.report;

import org.json.JSONObject;

/**
 * Result of an ad strategy request: whether the request succeeded, whether a strategy item
 * matched, and the server's data object (null on failure).
 */
public interface OnAdvertisingStrategyListener {
    void onAdvertisingStrategy(boolean isSuccess, boolean isMatch, JSONObject response);
}
