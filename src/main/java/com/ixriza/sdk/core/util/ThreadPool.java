/*
 * Builds and hands out thread pools whose threads carry readable names. The CPU core count is read
 * once from sysfs, and the process limit once from the shell's ulimit, when the class loads; both
 * set pool sizes. Two shared pools, one for computation and one for I/O, are created lazily with
 * double-checked locking on volatile fields. The factory methods return a new executor on every
 * call. Every pool uses DefaultFactory, which names threads from a pool number shared across all
 * factories.
 */
package com.ixriza.sdk.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    public static final int DEVICEINFO_UNKNOWN = -1;
    /**
     * Computed once at class load through the sysfs fallbacks in getNumberOfCPUCores.
     */
    private static final int CORE_NUM = getNumberOfCPUCores();
    /**
     * Twice the ulimit -u process limit, or -1 when that limit can't be read or parsed.
     */
    private static final long THREAD_LIMIT = getMaxThreadsLimit();

    /**
     * Shared by every DefaultFactory, so each factory gets its own number in its thread-name
     * prefix.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    /**
     * Used only by newNamedThread, apart from the per-factory counters.
     */
    private static final AtomicInteger threadNumber = new AtomicInteger(1);


    /**
     * Accepts "cpu" followed only by digits: "cpu0" and "cpu12" pass, "cpufreq" fails at 'f'. A
     * bare "cpu" also passes, because the loop then runs zero times.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };


    private static volatile ExecutorService COMPUTATION;

    private static volatile ExecutorService IO;


    /**
     * Both checks are needed: the outer one skips locking once the pool exists, and the inner one
     * stops two racing threads from each building a pool. The pool has CORE_NUM fixed threads and
     * an unbounded queue, so extra tasks wait rather than being rejected.
     */
    public static ExecutorService computationScheduler() {
        if (COMPUTATION == null) {
            synchronized (ThreadPool.class) {
                if (COMPUTATION == null) {

                    COMPUTATION = new ThreadPoolExecutor(CORE_NUM, CORE_NUM,
                            0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), new DefaultFactory("IxrizaBase-computation"));
                }
            }
        }

        return COMPUTATION;
    }


    private static int getCoresFromCPUFileList() {
        // listFiles gives null when the directory can't be listed; the NullPointerException on
        // length is caught in getNumberOfCPUCores.
        File[] cpuFiles = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER);
        return cpuFiles.length;
    }

    /**
     * Only the first line is parsed; an unreadable file gives DEVICEINFO_UNKNOWN.
     */
    private static int getCoresFromFileInfo(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * The whole string must be "0-N", meaning CPUs 0 through N. "0-7" gives 7 + 1 = 8, while "0",
     * "0-3,5" or null give DEVICEINFO_UNKNOWN.
     */
    static int getCoresFromFileString(String str) {
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }

    /**
     * Scans `ulimit -a` output for the first line starting with "-u" and parses the text after its
     * first colon. A line "-u: 3000" gives 3000. A missing line, a non-numeric value such as
     * "unlimited" (NumberFormatException is caught), or a failing shell all give -1.
     */
    public static long getMaxProcessesLimits() {
        InputStream is = null;
        try {
            is = Runtime.getRuntime().exec(new String[]{"sh", "-c", "ulimit -a"}).getInputStream();
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String line = null;
            String lineString;
            while ((null != (lineString = buf.readLine()))) {
                if (lineString.startsWith("-u")) {
                    line = lineString;
                    break;
                }
            }
            buf.close();
            if (null != line) {
                String[] tokens = line.split("\\:");
                if (tokens != null) {
                    if (tokens.length > 1) {
                        long ret = Long.parseLong(tokens[1].trim());
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return -1;
    }

    /**
     * The -1 "unknown" result is passed through unchanged rather than doubled to -2, so callers
     * can still test for it.
     */
    public static long getMaxThreadsLimit() {
        long maxProcessLimits = getMaxProcessesLimits();
        if (maxProcessLimits == -1) {
            return maxProcessLimits;
        }
        return maxProcessLimits * 2;
    }

    /**
     * Tries "possible", then "present", then counts the cpuN entries. A SecurityException, or the
     * NullPointerException from an unlistable directory, falls back to the runtime's
     * availableProcessors.
     */
    public static int getNumberOfCPUCores() {
        int cores;
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromCPUFileList();
            }
        } catch (SecurityException e) {
            cores = Runtime.getRuntime().availableProcessors();
        } catch (NullPointerException e) {
            cores = Runtime.getRuntime().availableProcessors();
        }
        return cores;
    }

    /**
     * With no core threads and a SynchronousQueue, each task needs an idle thread or a new one.
     * Once maxPoolSize threads are busy, DiscardPolicy drops further tasks without any error. Idle
     * threads end after 60 seconds.
     */
    public static ExecutorService ioScheduler() {
        if (IO == null) {
            synchronized (ThreadPool.class) {
                if (IO == null) {

                    int maxSize = maxPoolSize();
                    IO = new ThreadPoolExecutor(0, maxSize,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new DefaultFactory("IxrizaBase-io"),
                            new ThreadPoolExecutor.DiscardPolicy());

                }
            }
        }
        return IO;
    }

    private static int maxPoolSize() {
        // Four threads per core, e.g. 8 cores give 32.
        int logicalMaxSize = CORE_NUM << 2;
        // With a 3000-process ulimit, THREAD_LIMIT is 6000 and this is 4500, which beats 32. When
        // the limit is unknown, -1 × 0.75 truncates to 0, so the core-based size wins.
        long safetyMaxSize = (long) (THREAD_LIMIT * .75);
        int ret = (int) Math.max(logicalMaxSize, safetyMaxSize);
        return ret;
    }


    /**
     * A null handler becomes DiscardPolicy, so tasks the pool can't take are dropped without any
     * error.
     */
    public static ExecutorService newCustomExecutor(int corePoolSize, int maximumPoolSize,
                                                    long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                                    String executorName, RejectedExecutionHandler handler) {
        ExecutorService threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, new DefaultFactory(executorName), handler == null ? new ThreadPoolExecutor.DiscardPolicy() : handler);
        return threadPool;
    }


    /**
     * nThreads fixed threads with an unbounded queue: nothing is rejected, and surplus tasks wait.
     */
    public static ExecutorService newFixedThreadPool(String executorName, int nThreads) {
        ExecutorService threadPool = new ThreadPoolExecutor(nThreads, nThreads, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultFactory(executorName));
        return threadPool;

    }


    /**
     * With no core threads and an unbounded queue, the executor starts one worker when none exists
     * and queues the rest. Tasks therefore run one at a time, and the thread exits after 10 idle
     * seconds.
     */
    public static ExecutorService newInfrequentlyExecutor(String poolName) {
        ExecutorService threadPool = new ThreadPoolExecutor(0, 1,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DefaultFactory(poolName));
        return threadPool;
    }

    /**
     * Same shape as ioScheduler, but a new pool on every call, with a caller-chosen rejection
     * handler.
     */
    public static ExecutorService newLimitedCachedThreadPool(String executorName, RejectedExecutionHandler handler) {
        ExecutorService threadPool = new ThreadPoolExecutor(0, maxPoolSize(),
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new DefaultFactory(executorName), handler == null ? new ThreadPoolExecutor.DiscardPolicy() : handler);
        return threadPool;

    }


    /**
     * Returns an unstarted thread named like "prefix-3"; the counter is global across all
     * prefixes.
     */
    public static Thread newNamedThread(String namePrefix, Runnable runnable) {
        return new Thread(runnable, namePrefix + "-" + threadNumber.getAndIncrement());
    }

    public static ExecutorService newSingleThreadExecutor(String threadName) {
        ExecutorService threadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new DefaultFactory(threadName));
        return threadPool;
    }


    /**
     * The thread count has no cap: every task that finds no idle thread creates a new one.
     */
    public static ExecutorService newUnlimitedCachedThreadPool(String executorName) {
        ExecutorService threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new DefaultFactory(executorName));
        return threadPool;
    }

    /**
     * Names threads "prefix-P-thread-T": P comes from the shared pool counter, and T counts per
     * factory from 1. If it is the first factory made, "IxrizaBase-io" gives
     * "IxrizaBase-io-1-thread-1".
     */
    private static class DefaultFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public DefaultFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            // The thread group is fixed when the factory is built, not when each thread is made.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = prefix + "-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Daemon status and priority are not set here, so per Thread's constructor they follow
            // the thread that calls newThread.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement());
            return t;
        }
    }


}
