package com.ixriza.sdk.core;

/**
 * The SDK's decoder for its hidden string literals.
 * <p>
 * This decoder decodes NOTHING: {@link #decode(String)} returns its argument unchanged. The
 * project does not decode its hidden strings; callers that pass an empty literal get "" back,
 * and whatever depends on the hidden text fails at run time as it stands.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Returns {@code value} as it is (no decoding).
     */
    public static String decode(String value) {
        return value;
    }
}
