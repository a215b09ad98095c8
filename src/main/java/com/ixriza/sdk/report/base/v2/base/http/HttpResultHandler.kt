/*
 * Runs a suspend Retrofit call and turns every outcome into an HttpStatus<String> instead of
 * throwing. Transport failures, non-2xx responses, bodies whose success flag is false and parse
 * failures all become HttpStatus.Error. A successful body yields Success holding its data
 * URL-decoded, or null when there is no data.
 */
package com.ixriza.sdk.report.base.v2.base.http

import java.net.URLDecoder
import retrofit2.Response

/**
 * httpExecutor performs the actual call and is invoked once per execute.
 */
open class HttpResultHandler constructor(private val httpExecutor: suspend () -> Response<HttpResultModel>) {
    // 异步访问接口，同时处理返回结果
    suspend fun execute(): HttpStatus<String> {
        var apiResultOrException: Response<HttpResultModel>? = null
        try {
            apiResultOrException = httpExecutor.invoke()
        } catch (e: Throwable) {
            return dispatchError(e)
        }

        try {
            return if (apiResultOrException == null || !apiResultOrException.isSuccessful) {
                // A non-2xx status gives an Error with no exception, an empty message and an empty
                // code.
                dispatchError(null)
            } else {
                val result = apiResultOrException.body()
                if (result != null && result.isSuccess()) {
                    try {
                        if (result.getData() == null) {
                            HttpStatus.Success(null)
                        } else {
                            val resultStr = if (result.getData() == null) "{}" else result.getData().toString()
                            // Example: data "a%20b+c" decodes to "a b c"; a malformed escape
                            // throws and becomes the LocalError result below.
                            val urlDecodeResult = URLDecoder.decode(resultStr, "UTF-8")

                            HttpStatus.Success(urlDecodeResult)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        return dispatchError(BusinessError("LocalError", "parse server response error"))
                    }
                } else {
                    // A missing body or a missing code is reported with code "-1".
                    dispatchError(BusinessError((result?.getCode()?.toString() ?: "-1"), result?.getMsg()))
                }
            }
        } catch (e: Throwable) {
            return dispatchError(e)
        }
    }

    /**
     * Carries the server's code as text so dispatchError can copy it into errorCode.
     */
    class BusinessError(var rtnCode: String, message: String?) : Throwable(message)

    private fun dispatchError(e: Throwable?): HttpStatus.Error<String> {
        try {
            return if (e == null) {
                HttpStatus.Error()
            } else {
                // A code is set only for BusinessError; other throwables get an empty code.
                HttpStatus.Error(e, e.message ?: "", if (e is BusinessError) e.rtnCode else "")
            }
        } catch (e: Throwable) {
            return HttpStatus.Error(e)
        }
    }
}
