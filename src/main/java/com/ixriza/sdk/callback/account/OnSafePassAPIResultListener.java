/*
 * Receives the outcome of a safe-pass API call: a success flag and a string-keyed result map.
 */
package com.ixriza.sdk.callback.account;

import java.util.Map;

public interface OnSafePassAPIResultListener {

    void OnSafePassAPIResult(boolean success, Map<String, Object> data);
}
