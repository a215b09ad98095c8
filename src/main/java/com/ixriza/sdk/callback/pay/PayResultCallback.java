package com.ixriza.sdk.callback.pay;

/**
 * The result of IxriZaPay.pay: code 0 paid, 2 cancelled, others failed.
 */
public interface PayResultCallback {

    void onPayResult(int code, String message);
}
