package com.ixriza.sdk.billing.internal.exception;

/**
 * A billing backend answer that asks to try again (validation status 3, or no answer).
 */
public class BillingHttpException extends Exception {

    public BillingHttpException(String message) {
        super(message);
    }
}
