package com.ixriza.sdk.core.util

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The SDK's own coroutine scope: lives as long as the process, one failing job does not cancel
 * the others, and an uncaught failure is reported instead of crashing the app.
 */
@get:JvmName("sdkScope")
val sdkScope: CoroutineScope = CoroutineScope(
    SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e ->
        reportException("sdkScope", e)
    }
)

fun getSdkScope(): CoroutineScope = sdkScope
