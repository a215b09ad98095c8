/*
 * Payment entry points whose bodies are empty, so neither call starts a payment or ever invokes
 * payCallback.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.callback.pay.PayResultCallback;

public class IxriZaPay {
    public static void h5Pay(Activity activity, String url) {

    }

    public static void pay(Activity activity, int payPlatform,String productId, float productPrice, String currencyISOCode,
                           String payInfo, PayResultCallback payCallback) {

    }

}
