/*
 * Records each callback it receives as a string in a CopyOnWriteArrayList, so tests can compare
 * the whole sequence in one toString check, even when callbacks arrive on other threads.
 */
package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.model.PayInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A purchase receiver in the tests: keeps "init:<ok>" and "<productId>:<code>:<message>". */
public final class PurchaseEvents extends InnerPurchaseCallback {
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void requestBizInfo() {
        events.add("bizInfo");
    }

    @Override
    public void onInit(boolean isSuccess) {
        events.add("init:" + isSuccess);
    }

    @Override
    public void onComplete(PayInfo payInfo, int code, String message) {
        // A null PayInfo is written as "null", as in "null:3:" for a purchase made without a
        // product.
        events.add((payInfo == null ? null : payInfo.getProductId()) + ":" + code + ":" + message);
    }
}
