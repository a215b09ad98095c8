package com.ixriza.sdk.billing.model;

/**
 * The backend's answer to a receipt validation: status 1, 2 or 4 lets the purchase be consumed, 3
 * asks to retry later.
 */
public class BillingHttpResult {
    private int status;
    private boolean repeatVerify;

    public int getStatus() {
        return status;
    }

    public boolean isRepeatVerify() {
        return repeatVerify;
    }
}
