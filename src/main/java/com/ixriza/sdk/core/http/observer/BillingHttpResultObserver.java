package com.ixriza.sdk.core.http.observer;

/**
 * Observer of the billing backend's calls; they answer in the SDK backend's reply form, so it
 * handles them as SdkHttpResultObserver does.
 */
public abstract class BillingHttpResultObserver extends SdkHttpResultObserver {

    public BillingHttpResultObserver() {
        super();
    }

    public BillingHttpResultObserver(boolean showToast) {
        super(showToast);
    }
}
