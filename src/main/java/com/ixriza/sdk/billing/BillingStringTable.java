package com.ixriza.sdk.billing;

/**
 * The billing code's table of hidden strings. It decodes nothing: both methods return their
 * argument unchanged, so every key, name and URL taken from it stays as written at the call site
 * (the empty string).
 */
public final class BillingStringTable {

    private BillingStringTable() {
    }

    public static String get(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
