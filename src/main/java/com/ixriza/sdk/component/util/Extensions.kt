package com.ixriza.sdk.component.util

import android.view.View

/*
 * Guarded blocks: a failure is logged and handed to the catch block, never rethrown.
 * Callers name the blocks differently (tryBlock/applyCode/business, catchBlock/catchCode,
 * finally/finalBlock); the overloads below all run the same code.
 */

private fun logThrowable(e: Throwable) {
    LogUtil.e("tryCatch", LogUtil.getStackTraceString(e))
}

fun tryCatch(tryBlock: () -> Unit, catchBlock: ((Throwable) -> Unit)? = null) {
    try {
        tryBlock()
    } catch (e: Throwable) {
        logThrowable(e)
        catchBlock?.invoke(e)
    }
}

/** Single-lambda form, so that `tryCatch { ... }` binds the trailing lambda to the try block. */
fun tryCatch(tryBlock: () -> Unit) = tryCatch(tryBlock, null)

@JvmName("tryCatchApply")
fun tryCatch(applyCode: () -> Unit, catchCode: (Throwable) -> Unit) =
    tryCatch(tryBlock = applyCode, catchBlock = catchCode)

/** The trailing lambda is the finally block: `tryCatchFinally({ ... }) { ... }`. */
fun tryCatchFinally(
    tryBlock: () -> Unit,
    catchBlock: ((Throwable) -> Unit)? = null,
    finally: () -> Unit
) {
    try {
        tryBlock()
    } catch (e: Throwable) {
        logThrowable(e)
        catchBlock?.invoke(e)
    } finally {
        finally()
    }
}

@JvmName("tryCatchFinalBlock")
fun tryCatchFinally(
    tryBlock: () -> Unit,
    catchBlock: ((Throwable) -> Unit)? = null,
    finalBlock: (() -> Unit)?
) = tryCatchFinally(tryBlock, catchBlock) { finalBlock?.invoke() }

/** Returns the block's value, or null when it throws. */
fun <T> tryCatchWithReturn(business: () -> T, function: ((Throwable) -> Unit)? = null): T? {
    return try {
        business()
    } catch (e: Throwable) {
        logThrowable(e)
        function?.invoke(e)
        null
    }
}

/** Single-lambda form, so that `tryCatchWithReturn { ... }` binds the trailing lambda. */
fun <T> tryCatchWithReturn(business: () -> T): T? = tryCatchWithReturn(business, null)

private var lastClickTime: Long = 0L

/** Drops clicks that come within [interval] ms of the last accepted one. */
fun View.setDebouncedOnClickListener(interval: Long = 800L, event: () -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > interval) {
            lastClickTime = now
            event()
        }
    }
}
