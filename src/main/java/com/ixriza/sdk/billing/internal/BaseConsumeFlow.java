package com.ixriza.sdk.billing.internal;

/**
 * Consumes (or acknowledges) a validated purchase at the store; each store's billing flow gives
 * its own.
 */
public abstract class BaseConsumeFlow<T> {

    public abstract void consume(BasePurchaseWrapper<T> purchaseWrapper, int productType, ConsumeCallback callback);
}
