/*
 * Static entry point that turns log calls into LogBean entries and hands them to the logger's
 * worker threads. Each public log method builds a bean with a level, a Priority and a process
 * code. submit then either parks the bean in the pending list or, once init has run, passes it to
 * dispatch. dispatch stamps the bean with the provider's info and the environment name and posts
 * it to the DataDispatcher's handler. init starts a DataDispatcher and a NetworkDispatcher over
 * the same pair of priority queues. The pending list's monitor guards both the dispatcher
 * reference and the list, so an entry logged while init runs is either replayed by init or
 * dispatched afterwards.
 */
package com.ixriza.sdk.component.logger;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.LogSDKInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The SDK's own logger: info entries are stored in SQLite and uploaded in batches, errors and
 * fatal entries are queued for upload at once (DataDispatcher, NetworkDispatcher). Entries logged
 * before init wait until init.
 */
public final class IxriZaLogger {

    /**
     * Set by init to the application context; NetworkDispatcher and LogBean read it for the
     * network check and the database.
     */
    public static volatile Context context;
    /**
     * Replaceable as a whole; the log methods read its switches on every call, and
     * NetworkDispatcher reads pushCount for each batch.
     */
    public static volatile LogConfig logConfig = new LogConfig();

    /**
     * Shared by both dispatcher threads: queue holds entries waiting for upload, and
     * executingQueue holds the batch currently being uploaded.
     */
    private static final PriorityBlockingQueue<LogBean> queue = new PriorityBlockingQueue<>();
    private static final PriorityBlockingQueue<LogBean> executingQueue = new PriorityBlockingQueue<>();
    /**
     * Entries submitted before init; its monitor also serialises init against submit.
     */
    private static final List<LogBean> pending = new ArrayList<>();
    private static DataDispatcher dataDispatcher;
    private static LogSDKInfoProvider infoProvider;
    private static String environment = "release";

    private IxriZaLogger() {
    }

    /**
     * Runs once: a later call returns as soon as it sees dataDispatcher set. Pending entries are
     * replayed in submission order while the lock is held, so a concurrent submit waits until they
     * are posted and cannot overtake them.
     */
    public static void init(Application application, LogSDKInfoProvider provider) {
        synchronized (pending) {
            if (dataDispatcher != null) {
                return;
            }
            context = application.getApplicationContext();
            infoProvider = provider;
            // Started before the replay below, which posts to its handler.
            dataDispatcher = new DataDispatcher(queue, executingQueue);
            dataDispatcher.start();
            new NetworkDispatcher(queue, executingQueue).start();
            for (LogBean bean : pending) {
                dispatch(bean);
            }
            pending.clear();
        }
    }

    /**
     * Affects only entries dispatched after the call; entries already posted keep the previous
     * name.
     */
    public static void setDebugEnvironment() {
        environment = "debug";
    }

    public static void setBetaEnvironment() {
        environment = "beta";
    }

    public static void logInfo(String module, String eventName, Map<String, ?> params) {
        logInfo(module, eventName, params, null);
    }

    public static void logInfo(String module, String eventName, Map<String, ?> params, Map<String, ?> extra) {
        if (logConfig.infoEnable) {
            logInfoWithoutSwitch(module, eventName, params, extra);
        }
    }

    /** Logged even when info logging is switched off. */
    public static void logInfoWithoutSwitch(String module, String eventName, Map<String, ?> params) {
        logInfoWithoutSwitch(module, eventName, params, null);
    }

    private static void logInfoWithoutSwitch(String module, String eventName, Map<String, ?> params, Map<String, ?> extra) {
        // Info entries always get NORMAL priority and process 2, whichever public overload was
        // used.
        submit(bean(module, eventName, "info", params, extra, null, Priority.NORMAL, 2));
    }

    public static void logError(String module, Throwable throwable) {
        logError(module, throwable, null);
    }

    public static void logError(String module, Throwable throwable, Map<String, ?> params) {
        if (logConfig.errorEnable) {
            submit(bean(module, "error", "error", params, null, throwable, Priority.HIGH, 1));
        }
    }

    public static void logFatal(String module, Throwable throwable, Map<String, ?> params, String title, String message) {
        logFatal(module, throwable, params, null, title, message);
    }

    public static void logFatal(String module, Throwable throwable, Map<String, ?> params, Map<String, ?> extra,
                                String title, String message) {
        // Title and message go into a copy of params and overwrite any params keys of the same
        // name; the caller's map is not changed.
        Map<String, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("title", title);
        all.put("message", message);
        submit(bean(module, "fatal", "fatal", all, extra, throwable, Priority.HIGH, 1));
    }

    private static LogBean bean(String module, String eventName, String level, Map<String, ?> params,
                                Map<String, ?> extra, Throwable throwable, Priority priority, int process) {
        LogBean bean = new LogBean();
        bean.module = module;
        bean.eventName = eventName;
        bean.level = level;
        bean.params = params;
        bean.extra = extra;
        // The throwable is kept only as its stack-trace string.
        bean.stack = throwable == null ? null : LogUtil.getStackTraceString(throwable);
        bean.priority = priority;
        bean.process = process;
        return bean;
    }

    private static void submit(LogBean bean) {
        LogUtil.d("IxriZaLogger", bean + " " + bean.params);
        // The null check and the add run under the same lock that init takes, so an entry either
        // joins init's replay or sees a started dispatcher; dispatch itself runs outside the lock.
        synchronized (pending) {
            if (dataDispatcher == null) {
                pending.add(bean);
                return;
            }
        }
        dispatch(bean);
    }

    /**
     * Info is copied from the provider at dispatch time, so entries replayed by init carry the
     * info as of init rather than as of their submit; with no provider, info stays null.
     */
    private static void dispatch(LogBean bean) {
        LogSDKInfoProvider provider = infoProvider;
        if (provider != null) {
            bean.info = new HashMap<>(provider.getInfo());
            bean.info.put("environment", environment);
        }
        // dataDispatcher is non-null here, because dispatch is reached only from init or after
        // submit saw it set.
        Message.obtain(dataDispatcher.getHandler(), DataDispatcher.TASK_PROCESS_LOG_BEAN, bean).sendToTarget();
    }
}
