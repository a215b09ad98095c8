/*
 * Produces an sdid from the upper-cased Android id, or from the upper-cased stored UUID when the
 * Android id is not valid. It uses no lock. fetchSdid first loads the sdid from preferences and
 * generates it synchronously on the calling thread only when both memory and storage are empty.
 */
package com.ixriza.sdk.identifier;

import android.text.TextUtils;

final class UuidSdId extends SdidProvider {

    private static volatile UuidSdId instance;

    private UuidSdId() {
    }

    static SdidProvider getInstance() {
        if (instance == null) {
            synchronized (UuidSdId.class) {
                if (instance == null) {
                    instance = new UuidSdId();
                }
            }
        }
        return instance;
    }

    @Override
    void generateSdid() {
        String androidId = IdentifierUtil.getAndroidId(this.context);
        // For example, an Android id made of one repeated character is rejected, and the UUID is
        // used instead.
        if (!IdentifierUtil.isValidId(androidId)) {
            this.sdid = UuidManager.getInstance().getUuid().toUpperCase();
        } else {
            this.sdid = androidId.toUpperCase();
        }
        normalizeSdid();
    }

    @Override
    String fetchSdid() {
        if (TextUtils.isEmpty(this.sdid)) {
            this.sdid = readSdidFromPrefs();
            if (TextUtils.isEmpty(this.sdid)) {
                generateSdid();
            }
        }
        return this.sdid;
    }
}
