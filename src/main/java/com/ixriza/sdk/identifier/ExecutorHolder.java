package com.ixriza.sdk.identifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The identifier tasks' executor. The ad id refresh holds its write lock while it waits on a task
 * submitted to this same executor, and other tasks wait on that lock, so the pool must grow as
 * needed: a cached pool of daemon threads (idle ones end after 60 s).
 */
final class ExecutorHolder {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ixriza-identifier-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ExecutorHolder() {
    }

    static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
