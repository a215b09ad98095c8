package com.ixriza.sdk.core.util;

import java.io.IOException;

/**
 * Network helpers.
 */
public final class NetWorkUtil {

    private NetWorkUtil() {
    }

    /**
     * Whether the failure comes from the network (no connection, timeout, reset...): an
     * IOException anywhere in its cause chain.
     */
    public static boolean isNetworkException(Throwable error) {
        Throwable current = error;
        while (current != null) {
            if (current instanceof IOException) {
                return true;
            }
            current = current.getCause() == current ? null : current.getCause();
        }
        return false;
    }
}
