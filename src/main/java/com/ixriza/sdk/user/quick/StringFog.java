package com.ixriza.sdk.user.quick;

/**
 * The account code's hidden-string decoder. It decodes nothing: decrypt returns its argument
 * unchanged.
 */
public final class StringFog {

    private StringFog() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
