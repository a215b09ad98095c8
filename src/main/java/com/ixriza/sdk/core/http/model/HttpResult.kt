package com.ixriza.sdk.core.http.model

/**
 * Outcome of a backend call made through SdkHttpResultHandler.
 */
sealed class HttpResult<out T> {

    /**
     * @param data the parsed answer; null when the answer could not be parsed into T
     * @param json the answer's JSON as received
     */
    class Success<out T>(val data: T?, val json: String? = null) : HttpResult<T>()

    class Error<out T>(val exception: Throwable? = null, val message: String = "") : HttpResult<T>()
}
