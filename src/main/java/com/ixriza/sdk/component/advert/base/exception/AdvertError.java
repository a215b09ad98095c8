package com.ixriza.sdk.component.advert.base.exception;

/**
 * An ad error: the code of the ad network or of the SDK, and its message.
 */
public class AdvertError {

    /**
     * The error used when no other code is known.
     */
    public static final AdvertError otherError = new AdvertError(-100, "other error");

    private final int code;
    private final String message;

    public AdvertError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdvertError getOtherError() {
        return otherError;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdvertError{code=" + code + ", message=" + message + "}";
    }
}
