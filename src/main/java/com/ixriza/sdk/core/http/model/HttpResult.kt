package com.ixriza.sdk.core.http.model

/**
 * Outcome of a backend call made through SdkHttpResultHandler.
 */
sealed class HttpResult<out T> {

    /**
     * @param data the parsed answer
     * @param raw  the answer's JSON as received
     */
    class Success<out T>(val data: T, val raw: String? = null) : HttpResult<T>()

    class Error<out T>(val exception: Throwable? = null, val message: String = "") : HttpResult<T>()
}
