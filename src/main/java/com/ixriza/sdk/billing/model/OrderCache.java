package com.ixriza.sdk.billing.model;

import com.ixriza.sdk.core.util.GsonUtil;

/**
 * What the order cache keeps for an order: the PayInfo as JSON, read back with
 * GsonUtil.fromJsonStr(json, PayInfo.class).
 */
public final class OrderCache {

    private OrderCache() {
    }

    public static String toJson(PayInfo payInfo) {
        return payInfo == null ? "" : GsonUtil.toJsonStr(payInfo);
    }
}
