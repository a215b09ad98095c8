/*
 * Polls Thread.getAllStackTraces once a minute on one daemon thread, first after 60 seconds, and
 * reports at most once per process when the live thread count exceeds THREAD_LIMIT. init starts
 * the schedule only on its first call; later calls, even with another callback, change nothing.
 * check collapses each run of digits in thread names to '#' and counts per pattern, so
 * "pool-3-thread-12" and "pool-1-thread-4" both count as "pool-#-thread-#". The count, the limit
 * and these groups go to onLimitTriggered, and any Throwable goes to onError.
 */
package com.ixriza.sdk.component.threadmonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Watches the process's thread count once a minute and tells the callback, once, when it passes
 * the limit.
 */
public final class IxriZaThreadMonitor {

    static final int THREAD_LIMIT = 500;

    private static ScheduledExecutorService executor;
    private static boolean reported;

    private IxriZaThreadMonitor() {
    }

    public static synchronized void init(ThreadMonitorCallback callback) {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ixriza-thread-monitor");
            t.setDaemon(true);
            return t;
        });
        executor.scheduleWithFixedDelay(() -> check(callback), 60, 60, TimeUnit.SECONDS);
    }

    static void check(ThreadMonitorCallback callback) {
        try {
            Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
            if (reported || threads.size() <= THREAD_LIMIT) {
                return;
            }
            // Set before the callback runs, so a callback that throws still ends reporting for
            // good, and onError then receives that throwable.
            reported = true;
            Map<String, Integer> byName = new HashMap<>();
            for (Thread t : threads.keySet()) {
                String name = t.getName().replaceAll("\\d+", "#");
                Integer n = byName.get(name);
                byName.put(name, n == null ? 1 : n + 1);
            }
            Map<String, String> info = new HashMap<>();
            info.put("count", String.valueOf(threads.size()));
            info.put("limit", String.valueOf(THREAD_LIMIT));
            info.put("threads", byName.toString());
            callback.onLimitTriggered(info);
        } catch (Throwable t) {
            callback.onError(t);
        }
    }
}
