/*
 * Fetches the device OAID through OaidHelper on a shared executor and keeps it as the advertising
 * id, both in memory and in the "SdkAdId" preferences under the key "AdId". initialize must run
 * first: it stores the application context and creates the preferences store, then queues a task
 * that holds the write lock while it fetches. getAdId and getOaid read under the read lock, so a
 * caller that arrives while that task holds the write lock waits for it; getCachedAdId reads
 * without the lock. fetchOaid blocks on an OaidWaiter latch, which OaidHelper releases through its
 * result callback.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.EventReporter;
import com.ixriza.sdk.component.OaidEvent;
import com.ixriza.sdk.component.OaidHelper;
import com.ixriza.sdk.component.OaidResultListener;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.PrivacyUtil;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告标识符（通过 OaidHelper 获取 OAID）的获取与缓存<br>
 * 获取结果保存在内存中，并持久化到 SharedPreferences
 */
class AdIdentifier implements IdentifierProvider {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdIdentifier instance;
    /**
     * Fair mode: waiting threads take the lock roughly in arrival order.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    private Context appContext;
    private PrefsStore prefs;
    /**
     * Set together with oaid only when a fetch returns a non-empty value; an empty result leaves
     * both fields as they were.
     */
    private String adId;
    private String oaid;

    private AdIdentifier() {
    }

    static AdIdentifier getInstance() {
        if (instance == null) {
            synchronized (AdIdentifier.class) {
                if (instance == null) {
                    instance = new AdIdentifier();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAdId() {
        if (IdentifierUtil.isMainThread()) {
            throw new RuntimeException("不能在主线程中调用getAdId方法来获取Google Advertising Id !!!");
        }
        lock.readLock().lock();
        try {
            // Until a fetch succeeds in this process, the last value committed to preferences is
            // returned, or "" if none was ever stored.
            if (TextUtils.isEmpty(adId)) {
                return prefs.getString("AdId", "");
            }
            return adId;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public String getOaid() {
        if (IdentifierUtil.isMainThread()) {
            throw new RuntimeException("不能在主线程中调用!!!");
        }
        lock.readLock().lock();
        try {
            // There is no preference fallback here: the value stays null until the initialize task
            // stores a non-empty OAID.
            return oaid;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public String getCachedAdId() {
        if (TextUtils.isEmpty(adId)) {
            return prefs.getString("AdId", "");
        } else {
            return adId;
        }
    }

    @Override
    public void initialize(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            OaidHelper.init(context);
            prefs = new PrefsStore(context.getApplicationContext(), "SdkAdId");
        }
        // The fetch runs on the executor, not the caller's thread; the write lock taken inside
        // keeps getAdId and getOaid from reading while the fields are being updated.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                lock.writeLock().lock();
                try {
                    String oaid;
                    // With a positive IxriZaIdentifierV2.timeout the fetch runs as a second task
                    // and is waited on for that many milliseconds; for example, 2000 makes
                    // future.get throw TimeoutException after 2 s, which the catch logs, leaving
                    // adId unchanged. Otherwise the fetch runs inline and may block for up to the
                    // waiter's 5000 ms.
                    if (IxriZaIdentifierV2.timeout > 0) {
                        Future<String> future = ExecutorHolder.getExecutor().submit(new Callable<String>() {
                            @Override
                            public String call() {
                                return fetchOaid(true);
                            }
                        });
                        oaid = future.get(IxriZaIdentifierV2.timeout, TimeUnit.MILLISECONDS);
                    } else {
                        oaid = fetchOaid(true);
                    }
                    if (!TextUtils.isEmpty(oaid)) {
                        adId = oaid;
                        AdIdentifier.this.oaid = oaid;
                        // commit blocks until the write finishes, so the value is persisted before
                        // the write lock is released.
                        prefs.commitString("AdId", adId);
                    }
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                } finally {
                    lock.writeLock().unlock();
                }
            }
        });
    }

    private String fetchOaid(boolean reportEnabled) {
        // Returns "" without contacting OaidHelper when the privacy check fails or initialize
        // never received a context.
        if (!PrivacyUtil.checkPermissionForCN()) {
            return "";
        }

        if (appContext == null) {
            return "";
        }

        String oaid = "";
        CountDownLatch latch = new CountDownLatch(1);
        OaidWaiter waiter = new OaidWaiter(latch, reportEnabled);
        // The same waiter serves as both the result listener and the event reporter for this one
        // request.
        OaidHelper.getOaid( waiter, waiter);
        try {
            // An interrupt or any other failure during the wait is swallowed, and the method then
            // returns "".
            oaid = waiter.awaitOaid();
        } catch (Throwable e) {
            // ignore
        }

        // A null result from the callback is turned into "", so callers only ever see a value or
        // "".
        if (oaid != null && !oaid.isEmpty()) {
            return oaid;
        }
        return "";
    }

    @Override
    public String getOaidSync() {
        // reportEnabled is false, so this path posts no events and writes no logs; it blocks for
        // up to 5000 ms.
        return fetchOaid(false);
    }

    @Override
    public String getOaidWithTimeout(long timeoutInMillis) {
        try {
            // A timed-out Future.get does not cancel the task, so the fetch keeps running in the
            // background; any exception, including the timeout, yields "".
            Future<String> future = ExecutorHolder.getExecutor().submit(() -> fetchOaid(false));
            return future.get(timeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored){}

        return "";
    }

    /**
     * Turns OaidHelper's asynchronous callback into a blocking call; each fetch creates its own
     * waiter and latch of count one.
     */
    private static final class OaidWaiter implements OaidResultListener, EventReporter {
        private final CountDownLatch latch;
        private final long timeoutMillis;
        private final boolean reportEnabled;
        private String oaid;

        public OaidWaiter(CountDownLatch latch, boolean reportEnabled) {
            this.latch = latch;
            this.timeoutMillis = 5000L;
            this.reportEnabled =reportEnabled;
        }

        public String awaitOaid() throws InterruptedException {
            // Waits at most 5000 ms; countDown in onResult happens-before await returns true, so
            // the oaid written there is visible here.
            if (latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return oaid;
            }
            return "";
        }

        @Override
        public void onReportBiz(String eventName, Map<String, ?> params) {
            // Only fetches started by initialize pass reportEnabled as true, so only those forward
            // events.
            if (reportEnabled) EventBus.getDefault().post(new OaidEvent(eventName, params));
        }

        @Override
        public void onReportLog(String eventName, Map<String, ?> params) {
            if (!reportEnabled) return;
            try {
                IxriZaLogger.logInfo("common", eventName, (Map) params, null);
            } catch (Throwable ignored){}
        }

        @Override
        public void onResult(String oaid) {
            this.oaid = oaid;
            this.latch.countDown();
        }
    }

}
