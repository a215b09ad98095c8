package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.model.PayInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands each billing event to the callback given at init and to every callback registered with
 * BillingManager.registerPurchaseCallback. A result code without a message gets the message of
 * ResourceUtil.
 */
public class PurchaseCallbackProxy extends InnerPurchaseCallback {
    private final InnerPurchaseCallback callback;

    public PurchaseCallbackProxy(InnerPurchaseCallback callback) {
        this.callback = callback;
    }

    // A copy: a callback may unregister itself while it is called.
    private Set<InnerPurchaseCallback> receivers() {
        Set<InnerPurchaseCallback> receivers = new LinkedHashSet<>();
        if (callback != null) {
            receivers.add(callback);
        }
        BillingManager manager = BillingManager.getInstance();
        synchronized (manager.purchaseCallbacks) {
            receivers.addAll(manager.purchaseCallbacks);
        }
        return receivers;
    }

    @Override
    public void requestBizInfo() {
        if (callback != null) {
            callback.requestBizInfo();
        }
    }

    @Override
    public void onInit(boolean isSuccess) {
        for (InnerPurchaseCallback receiver : receivers()) {
            receiver.onInit(isSuccess);
        }
    }

    public void onComplete(PayInfo payInfo, int code) {
        onComplete(payInfo, code, ResourceUtil.getMsg(code));
    }

    @Override
    public void onComplete(PayInfo payInfo, int code, String message) {
        for (InnerPurchaseCallback receiver : receivers()) {
            receiver.onComplete(payInfo, code, message);
        }
    }
}
