/*
 * Read-only holder of one subscription record. It has getters but no setters or constructor, so
 * each field keeps its Java default (null, 0 or false) unless something outside this class fills
 * it.
 */
package com.ixriza.sdk.billing.model;

/**
 * One subscription of the player as the backend lists it.
 */
public class SubscriptionInfo {
    private String productId;
    private String orderId;
    private int status;
    private long expireTime;
    private boolean autoRenewing;

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
