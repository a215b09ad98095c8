package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.model.PayInfo;

import java.util.List;

/**
 * One pass over the store's unfinished purchases, queued by BaseBillingFlow. execute() returns true
 * when it has handed purchases to validation, whose end calls processNext(); false when it ended
 * at once.
 */
public abstract class BaseRestoreFlow<T> {
    protected final BaseBillingFlow<T> billingFlow;
    protected final PayInfo payInfo;
    protected final boolean resumeMode;

    protected BaseRestoreFlow(BaseBillingFlow<T> billingFlow, PayInfo payInfo, boolean resumeMode) {
        this.billingFlow = billingFlow;
        this.payInfo = payInfo;
        this.resumeMode = resumeMode;
    }

    public abstract boolean execute();

    /**
     * Validates the purchases found; with hasPay the purchase of payInfo follows (or its result is
     * called back).
     */
    protected void validate(List<BasePurchaseWrapper<T>> purchases, boolean hasPay) {
        billingFlow.createValidateFlow(this).validate(purchases, payInfo, hasPay);
    }
}
