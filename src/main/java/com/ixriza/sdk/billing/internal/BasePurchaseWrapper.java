package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.model.PayInfo;

import java.util.Collection;

/**
 * A store purchase (of the store's type T) with the PayInfo it was made for, as validation and
 * consume read it.
 */
public abstract class BasePurchaseWrapper<T> {
    protected final T purchase;
    protected final PayInfo payInfo;
    private final int payChannel;
    private int productType;

    protected BasePurchaseWrapper(T purchase, PayInfo payInfo, int payChannel, int productType) {
        this.purchase = purchase;
        this.payInfo = payInfo;
        this.payChannel = payChannel;
        this.productType = productType;
    }

    public T getPurchase() {
        return purchase;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getGameOrderSn() {
        return payInfo == null ? "" : payInfo.getGameOrderSn();
    }

    /** Purchases made for a known PayInfo are cached until consumed; restored ones already are. */
    public boolean shouldCache() {
        return payInfo != null && payInfo != PayInfo.empty();
    }

    public boolean isRewardOrder() {
        return false;
    }

    public abstract String getProductId();

    public abstract Collection<String> getProductIds();

    public abstract String getOrderId();

    public abstract String getReceiptData();

    public abstract String getSignature();

    public abstract Object getPurchaseState();
}
