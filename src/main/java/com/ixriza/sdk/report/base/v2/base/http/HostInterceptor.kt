/*
 * Retries a failed request for up to four attempts in all, changing the target on each one.
 * Attempt 0 is sent unchanged. Before each later attempt, a JsonRequestBody or ProtobufRequestBody
 * is rebuilt through reGenerateData to get a fresh timestamp and signature. Attempt 1 keeps the
 * URL, attempt 2 swaps the host for retryUrl, and attempt 3 swaps it for SIPManager's fastest IP
 * for the original host; both swaps send a Host header from the "ctkReport" base URL. The loop
 * stops at the first successful response.
 */
package com.ixriza.sdk.report.base.v2.base.http

import android.text.TextUtils
import com.ixriza.sdk.core.http.SdkHttpUrlManager
import com.ixriza.sdk.report.base.v2.base.core.SIPManager
import java.io.IOException
import java.net.URI
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * HOST的拦截器
 */
class HostInterceptor constructor(val retryUrl: String) : Interceptor {

    private val TAG = "HostInterceptor"

    //最多请求的次数
    private val DEFAULT_MAX_REQUEST_COUNT = 4

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Request
        var request = chain.request()
        // Kept from the first request so the IP lookup on attempt 3 uses the original host even
        // after attempt 2 has changed the URL.
        val oldHost = request.url.host
        // 如果是POST请求，需要对参数进行修改
        val requestBody = request.body
        // Try request
        var response: Response? = null
        // Retry While
        var e: IOException? = null
        // Counts attempts made so far; 0 is the first send and 1 to 3 are retries.
        var i = 0
        do {
            if (i > 0) {
                // 重新设置请求的RequestBody
                val newRequestBody = if (requestBody is ProtobufRequestBody) {
                    requestBody.reGenerateData()
                } else if (requestBody is JsonRequestBody) {
                    requestBody.reGenerateData()
                } else {
                    requestBody
                }
                // A null body, such as on a request without one, leaves the request unchanged for
                // this attempt.
                if (newRequestBody != null) {
                    // 根据不同的请求次数设置不同的域名或者ip,规则如下:
                    when (i) {
                        1 -> {
                            // 第0次请求失败时，开始进行第1次的重试,此时仍使用常规域名
                            request = request.newBuilder().post(newRequestBody).build()
                        }
                        2 -> {
                            // 进行第1次的重试依旧是失败，开始进行第2次的重试，此时尝试用重试的域名访问
                            if (!TextUtils.isEmpty(retryUrl)) {
                                // Only the host changes; scheme, port, path and query stay as in
                                // the current request.
                                val newUrl: HttpUrl = request.url.newBuilder().host(retryUrl).build()
                                val host: String? = try {
                                    val baseUrl: String = SdkHttpUrlManager.getBaseUrl("ctkReport")
                                    URI(baseUrl).host
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                    ""
                                }
                                if (!TextUtils.isEmpty(host)) {
                                    // The Host header keeps naming the configured domain while the
                                    // connection goes to retryUrl; an empty or failed lookup
                                    // leaves the header as it was.
                                    request = request.newBuilder().removeHeader("Host").addHeader("Host", host!!).url(newUrl).post(newRequestBody).build()
                                } else {
                                    request = request.newBuilder().url(newUrl).post(newRequestBody).build()
                                }
                            } else {
                                request = request.newBuilder().post(newRequestBody).build()
                            }
                        }
                        3 -> {
                            // 第2次的重试还是失败时，开始进行第3次的重试,尝试用ip访问
                            val newUrl = request.url
                            //获取SSIP最快速的
                            val fastestIP = SIPManager.getFastestIP(oldHost)
                            if (fastestIP == null || TextUtils.isEmpty(fastestIP)) {
                                // With no known IP there is nothing left to try, so the loop ends
                                // and the outcome of attempt 2 is returned or thrown.
                                break
                            }
                            val newHttpUrl: HttpUrl = newUrl.newBuilder().host(fastestIP).build()
                            val host: String? = try {
                                val baseUrl: String = SdkHttpUrlManager.getBaseUrl("ctkReport")
                                URI(baseUrl).host
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                                ""
                            }
                            if (!TextUtils.isEmpty(host)) {
                                request = request.newBuilder().removeHeader("Host").addHeader("Host", host!!).url(newHttpUrl).post(newRequestBody).build()
                            } else {
                                request = request.newBuilder().url(newHttpUrl).post(newRequestBody).build()
                            }
                        }
                    }
                }
            }
            try {
                // Closes the previous failed response before a new one replaces it, so its
                // connection is released.
                response?.close()
                response = chain.proceed(request)
                // Reset on success so an exception from an earlier attempt is not thrown once a
                // later attempt returns a response.
                e = null
            } catch (ee: IOException) {
                e = ee
            }
            i++
        } while (i < DEFAULT_MAX_REQUEST_COUNT && (response == null || !response.isSuccessful))
        if (e != null) {
            // Only the exception from the last attempt made is rethrown.
            throw e
        }
        // Whenever no exception is pending, the last attempt set a response, so this is non-null;
        // it may still be unsuccessful once all attempts are used.
        return response!!
    }

}
