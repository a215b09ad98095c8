package com.ixriza.sdk.flutter.core

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes a waiting Flutter method call with a successful FLTCommonResult, once.
 */
class FLTCommonResultContinuationCallback(
    private val continuation: CancellableContinuation<FLTCommonResult<Map<String, Any?>>>
) {
    fun onSuccess(data: Map<String, Any?>) {
        if (continuation.isActive) {
            continuation.resume(FLTCommonResult(0, data))
        }
    }
}
