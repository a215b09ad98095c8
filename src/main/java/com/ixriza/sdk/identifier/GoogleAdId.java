/*
 * Supplies the Google advertising id through IdentifierProvider. refresh must run first, because
 * it sets the application context and the SdkAdId preferences store that getAdId and getAdIdSync
 * fall back to. It then fetches a fresh id on the shared executor under the write lock and caches
 * it in memory and preferences when it is non-empty. The locked getters take the read lock, so
 * they wait while a refresh is running, and they refuse the main thread.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixriza.sdk.component.util.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class GoogleAdId implements IdentifierProvider {

    private static volatile GoogleAdId instance;

    /**
     * Last successfully fetched id; stays empty until a fetch returns a non-empty value.
     */
    private String adId;
    /**
     * Set together with adId, but getRealTimeAdId reads it with no preferences fallback, so it is
     * null until a refresh succeeds in this process.
     */
    private String adIdSync;
    private Context appContext;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    /**
     * Created by refresh when it is given a context; null before that.
     */
    private PrefsStore store;

    private GoogleAdId() {
    }

    static GoogleAdId getInstance() {
        if (instance == null) {
            synchronized (GoogleAdId.class) {
                if (instance == null) {
                    instance = new GoogleAdId();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronous lookup through AdvertisingIdClient. Apart from the main-thread check, every
     * failure, including missing Play services, returns an empty string instead of throwing.
     */
    private String fetchAdId() {
        if (IdentifierUtil.isMainThread()) {
            throw new RuntimeException("不能在主线程中请求获取Google Advertising Id !!!");
        }
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.appContext);
            // Below Android 12 (S), the id is returned whatever the limit-ad-tracking flag says.
            // From S on, it is returned only when tracking is not limited, and otherwise the
            // result is empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !advertisingIdInfo.isLimitAdTrackingEnabled()) {
                // Reads the id up to three times from the same Info object and returns the first
                // non-empty one.
                for (int i = 0; i < 3; i++) {
                    String id = advertisingIdInfo.getId();
                    if (!TextUtils.isEmpty(id)) {
                        return id;
                    }
                }
                return "";
            }
            LogUtil.i("adid:" + advertisingIdInfo.getId());
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public String getAdId() {
        if (IdentifierUtil.isMainThread()) {
            throw new RuntimeException("不能在主线程中调用getAdId方法来获取Google Advertising Id !!!");
        }
        this.lock.readLock().lock();
        try {
            String cachedAdId = this.adId;
            if (TextUtils.isEmpty(cachedAdId)) {
                return this.store.getString("AdId", "");
            }
            return cachedAdId;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public String getRealTimeAdId() {
        if (IdentifierUtil.isMainThread()) {
            throw new RuntimeException("不能在主线程中调用getAdId方法来获取Google Advertising Id !!!");
        }
        this.lock.readLock().lock();
        try {
            return this.adIdSync;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public void refresh(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
            this.store = new PrefsStore(context.getApplicationContext(), "SdkAdId");
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String adIdResult = null;
                GoogleAdId.this.lock.writeLock().lock();
                try {
                    // A positive timeout, in milliseconds from IxriZaIdentifierV2.setTimeout, runs
                    // the fetch as a separate task and gives up after that limit. For example,
                    // with 2000, a lookup that takes longer counts as failed after 2 s. Zero or a
                    // negative value runs the fetch inline with no limit.
                    if (IxriZaIdentifierV2.timeout > 0) {
                        adIdResult = ExecutorHolder.getExecutor().submit(new Callable<String>() {
                            @Override
                            public String call() {
                                return GoogleAdId.this.getFreshAdId();
                            }
                        }).get(IxriZaIdentifierV2.timeout, TimeUnit.MILLISECONDS);
                    } else {
                        adIdResult = GoogleAdId.this.getFreshAdId();
                    }
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                } catch (Throwable th) {
                    if (!TextUtils.isEmpty(null)) {
                        GoogleAdId.this.adId = adIdResult;
                        GoogleAdId.this.adIdSync = adIdResult;
                        GoogleAdId.this.store.commitString("AdId", GoogleAdId.this.adId);
                    }
                    GoogleAdId.this.lock.writeLock().unlock();
                    throw th;
                }
                // Only a non-empty result replaces the cache, so a failed refresh does not erase
                // an id saved earlier.
                if (!TextUtils.isEmpty(adIdResult)) {
                    GoogleAdId.this.adId = adIdResult;
                    GoogleAdId.this.adIdSync = adIdResult;
                    GoogleAdId.this.store.commitString("AdId", GoogleAdId.this.adId);
                }
                GoogleAdId.this.lock.writeLock().unlock();
            }
        });
    }

    @Override
    public String getAdIdSync() {
        String cachedAdId = this.adId;
        if (TextUtils.isEmpty(cachedAdId)) {
            return this.store.getString("AdId", "");
        }
        return cachedAdId;
    }

    @Override
    public String getFreshAdId() {
        return fetchAdId();
    }

    @Override
    public String getAdIdWithTimeout(long timeoutMillis) {
        try {
            Future<String> future = ExecutorHolder.getExecutor().submit(new Callable<String>() {
                @Override
                public String call() {
                    return fetchAdId();
                }
            });
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            return "";
        }
    }
}
