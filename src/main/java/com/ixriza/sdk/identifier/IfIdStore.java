/*
 * Computes an IfId the first time it is asked for and keeps it in a volatile field. In the China
 * version it is the Android id. Otherwise it is the advertising id from the selected provider,
 * which must not be requested on the main thread. In both cases an empty value falls back to the
 * stored UUID, and the result is upper-cased.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.text.TextUtils;

public class IfIdStore {
    private static final String VERSION = "1.0.0";
    private static volatile IfIdStore instance;
    private Context context;
    private volatile String ifId;

    /**
     * Keeps the context exactly as passed; only the context from the first getInstance call is
     * ever used.
     */
    private IfIdStore(Context context) {
        this.context = context;
    }

    public static IfIdStore getInstance(Context context) {
        if (instance == null) {
            synchronized (IfIdStore.class) {
                if (instance == null) {
                    instance = new IfIdStore(context);
                }
            }
        }
        return instance;
    }

    public static String getIfIdVersion() {
        return VERSION;
    }

    /**
     * Returns null until getIfId has run.
     */
    String getCachedIfId() {
        return this.ifId;
    }

    String getIfId() {
        String cached = this.ifId;
        if (TextUtils.isEmpty(cached)) {
            String value;
            if (IxriZaIdentifierV2.chinaVersion) {
                value = IdentifierUtil.getAndroidId(this.context);
            } else {
                if (IdentifierUtil.isMainThread()) {
                    throw new RuntimeException("不能在主线程中调用getIfId方法来获取IfId !!!");
                }
                value = IdentifierManager.selectProvider(this.context).getAdId();
            }
            if (TextUtils.isEmpty(value)) {
                value = UuidManager.getInstance().getUuid();
            }
            if (!TextUtils.isEmpty(value)) {
                value = value.toUpperCase();
            }
            // An empty result is stored too, and because the check above tests for empty, the next
            // call computes the value again.
            this.ifId = value;
            cached = value;
        }
        return cached;
    }
}
