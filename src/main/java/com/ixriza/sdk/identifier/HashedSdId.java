/*
 * Derives an sdid as the uppercase MD5 hex of the Android id, or of the stored UUID when the
 * Android id is not valid, and records which source was used. Unlike the advertising-id variant,
 * generateSdid runs synchronously on the calling thread under the write lock. fetchSdid returns a
 * value that is already set and otherwise reads it under the read lock.
 */
package com.ixriza.sdk.identifier;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

final class HashedSdId extends SdidProvider {
    private static volatile HashedSdId instance;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    private HashedSdId() {
    }

    static SdidProvider getInstance() {
        if (instance == null) {
            synchronized (HashedSdId.class) {
                if (instance == null) {
                    instance = new HashedSdId();
                }
            }
        }
        return instance;
    }

    @Override
    void generateSdid() {
        this.lock.writeLock().lock();
        try {
            String androidId = IdentifierUtil.getAndroidId(this.context);
            if (IdentifierUtil.isValidId(androidId)) {
                // Hashing always gives 32 uppercase hex characters, whatever the length of the
                // Android id.
                this.sdid = IdentifierUtil.md5HexUpper(androidId);
                this.sourceType = "androidid";
            } else {
                this.sdid = IdentifierUtil.md5HexUpper(UuidManager.getInstance().getUuid());
                this.sourceType = "uuid";
            }
            normalizeSdid();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    String fetchSdid() {
        if (!TextUtils.isEmpty(this.sdid)) {
            return this.sdid;
        }
        // An sdid that is still empty is returned as it is; nothing on this path starts
        // generation.
        if (IdentifierUtil.isMainThread()) {
            throw new RuntimeException("不能在主线程中调用getSdId方法来获取sdid !!!");
        }
        this.lock.readLock().lock();
        try {
            return this.sdid;
        } finally {
            this.lock.readLock().unlock();
        }
    }
}
