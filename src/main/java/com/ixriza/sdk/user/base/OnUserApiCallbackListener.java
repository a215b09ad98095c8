package com.ixriza.sdk.user.base;

import java.util.Map;

/**
 * The result of one account action (platform login or bind, visitor login or register).
 */
public interface OnUserApiCallbackListener {

    void onUserActionResult(int actionType, Map<String, Object> data);
}
