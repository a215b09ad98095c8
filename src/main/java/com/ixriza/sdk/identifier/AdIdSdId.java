/*
 * Produces an sdid as a SdidProvider subclass. It prefers the advertising id, then the Android id,
 * then the stored UUID. generateSdid does the work on the shared executor while holding the write
 * lock. fetchSdid returns a value that is already set without locking; otherwise it reads under
 * the read lock, so a caller that arrives while generation holds the lock waits for it. The
 * instance is a lazily created singleton.
 */
package com.ixriza.sdk.identifier;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

final class AdIdSdId extends SdidProvider {

    private static volatile AdIdSdId instance;
    /**
     * Fair lock shared by the background generation, which writes, and fetchSdid, which reads.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    private AdIdSdId() {
    }

    static SdidProvider getInstance() {
        if (instance == null) {
            synchronized (AdIdSdId.class) {
                if (instance == null) {
                    instance = new AdIdSdId();
                }
            }
        }
        return instance;
    }

    @Override
    String fetchSdid() {
        if (!TextUtils.isEmpty(this.sdid)) {
            return this.sdid;
        }
        // Only an empty sdid gets this far. The read lock below may wait for background
        // generation, so calls on the main thread are refused.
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

    @Override
    void generateSdid() {
        // Runs asynchronously, so generateSdid returns before sdid is set. Readers that take the
        // read lock while this task holds the write lock wait until it finishes.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdIdSdId.this.lock.writeLock().lock();
                try {
                    String adId = IdentifierManager.selectProvider(AdIdSdId.this.context).getAdId();
                    // isValidId rejects empty ids and ids made of one repeated character. For
                    // example, "0000-0000" normalizes to "00000000", is rejected, and the Android
                    // id is tried next.
                    if (IdentifierUtil.isValidId(adId)) {
                        AdIdSdId.this.sdid = adId.toUpperCase();
                        AdIdSdId.this.sourceType = "adid";
                    } else {
                        String androidId = IdentifierUtil.getAndroidId(AdIdSdId.this.context);
                        if (IdentifierUtil.isValidId(androidId)) {
                            AdIdSdId.this.sdid = androidId;
                            AdIdSdId.this.sourceType = "androidid";
                        } else {
                            AdIdSdId.this.sdid = UuidManager.getInstance().getUuid().toUpperCase();
                            AdIdSdId.this.sourceType = "uuid";
                        }
                    }
                    // Runs before the write lock is released, so readers that were waiting on the
                    // read lock see the normalized value.
                    AdIdSdId.this.normalizeSdid();
                } finally {
                    AdIdSdId.this.lock.writeLock().unlock();
                }
            }
        });
    }
}
