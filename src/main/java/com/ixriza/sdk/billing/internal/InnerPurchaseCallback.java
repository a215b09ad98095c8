package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.model.PayInfo;

/**
 * The purchase events a layer above the SDK (the game bridge) receives: whether billing is ready,
 * each purchase's result code (0 paid, 2 cancelled, others failed) with its message, and the
 * request for the game's business info that goes with a validation.
 */
public abstract class InnerPurchaseCallback {

    public abstract void requestBizInfo();

    public abstract void onInit(boolean isSuccess);

    public abstract void onComplete(PayInfo payInfo, int code, String message);
}
