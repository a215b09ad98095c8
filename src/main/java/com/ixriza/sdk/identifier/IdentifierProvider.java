package com.ixriza.sdk.identifier;

import android.content.Context;

/**
 * An ad id source: GoogleAdId (Google advertising id) or AdIdentifier (OAID). Callers use the
 * generic names; AdIdentifier implements the OAID-named ones, so each generic name defaults to
 * its OAID counterpart, and the OAID names answer "" (or do nothing) for a provider without them.
 */
public interface IdentifierProvider {

    String getAdId();

    default String getAdIdSync() {
        return getCachedAdId();
    }

    default String getRealTimeAdId() {
        return getOaid();
    }

    default String getAdIdWithTimeout(long timeoutMillis) {
        return getOaidWithTimeout(timeoutMillis);
    }

    default String getFreshAdId() {
        return getOaidSync();
    }

    default void refresh(Context context) {
        initialize(context);
    }

    default String getCachedAdId() {
        return "";
    }

    default String getOaid() {
        return "";
    }

    default String getOaidWithTimeout(long timeoutMillis) {
        return "";
    }

    default String getOaidSync() {
        return "";
    }

    default void initialize(Context context) {
    }
}
