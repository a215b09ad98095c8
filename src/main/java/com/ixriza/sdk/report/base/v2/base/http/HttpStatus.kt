/*
 * Outcome of an HTTP call: Success with optional data, or Error with exception, message and code.
 */
package com.ixriza.sdk.report.base.v2.base.http

sealed class HttpStatus<T> {
    class Success<T> constructor(val data: T?) : HttpStatus<T>()
    class Error<T> constructor(val exception: Throwable? = null, val errorMsg: String = "", val errorCode: String? = "") : HttpStatus<T>()
}
