/*
 * Small helpers: null-safe list filtering, a click listener that ignores rapid repeat taps, and
 * try/catch wrappers. The wrappers pass any Throwable to an optional callback and then send its
 * stack trace through reportException under the "common" category.
 */
package com.ixriza.sdk.core.util

import android.util.Log
import android.view.View

import com.ixriza.sdk.component.logger.IxriZaLogger

import java.util.HashMap

fun List<String>?.filterNotNullOrEmpty(): List<String> {
    if (this == null) return emptyList()
    // The elements are non-null Strings, so only empty strings are removed.
    return this.filter { !it.isNullOrEmpty() }
}

fun reportException(module: String, e: Throwable) {
    val params = HashMap<String, String>()
    params["where"] = module
    params["exception"] = Log.getStackTraceString(e) ?: ""
    IxriZaLogger.logInfo("common", "Exception", params)
}

/**
 * This is a file-level value, so one debounce window covers every view that uses
 * setDebouncedOnClickListener: a tap on one view soon after a tap on another view is ignored.
 */
private var lastClickTime: Long = 0L

fun View.setDebouncedOnClickListener(interval: Long = 800L, event: () -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        // Example with 800 ms: taps at 1000 and 1500 run the event once, and a tap at 1801 runs it
        // again. The time is recorded only when the event runs.
        if (now - lastClickTime > interval) {
            event()
            lastClickTime = now
        }
    }
}

fun tryCatch(business: () -> Unit, function: ((Throwable) -> Unit)? = null) {
    try {
        business()
    } catch (e: Throwable) {
        function?.invoke(e)
        // The runtime class name of the lambda passed in serves as the "where" label; the callback
        // has already run by this point.
        reportException(business::class.java.name, e)
    }
}

/**
 * Single-lambda form, so that `tryCatch { ... }` (trailing lambda) binds to [business].
 */
fun tryCatch(business: () -> Unit) = tryCatch(business, null)

fun tryCatchFinally(
    business: () -> Unit,
    function: ((Throwable) -> Unit)? = null,
    finally: (() -> Unit)? = null
) {
    try {
        business()
    } catch (e: Throwable) {
        function?.invoke(e)
        reportException(business::class.java.name, e)
    } finally {
        finally?.invoke()
    }
}

fun <T> tryCatchWithReturn(business: () -> T, function: ((Throwable) -> Unit)? = null): T? {
    try {
        return business()
    } catch (e: Throwable) {
        function?.invoke(e)
        reportException(business::class.java.name, e)
        return null
    }
}

/**
 * Single-lambda form, so that `tryCatchWithReturn { ... }` (trailing lambda) binds to [business].
 */
fun <T> tryCatchWithReturn(business: () -> T): T? = tryCatchWithReturn(business, null)
