/*
 * Builds the Retrofit services of the report server. Each lazy service property calls create on
 * first access. At that moment create reads the "ctkReport" base URL and retry host from
 * SdkHttpUrlManager. It gives the service its own OkHttp client with 15-second timeouts and a
 * HostInterceptor. Later changes to the host list do not reach a service already built.
 */
package com.ixriza.sdk.report.base.v2.base.http

import com.ixriza.sdk.core.http.SdkHttpUrlManager
import java.net.URI
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The report server ("ctkReport" host) services, each on its own OkHttp client with the retry
 * interceptor. Built on first use, after SdkHttpUrlManager.init has the host list.
 */
object HttpHandler {

    /**
     * The key under which SdkHttpUrlManager keeps the report server's base and retry URLs.
     */
    private const val HOST_TAG = "ctkReport"
    private const val TIMEOUT_SECONDS = 15L

    interface BaseRequest {
        @POST("config/runConfig")
        fun runConfig(@Body body: RequestBody): Call<HttpResultModel>

        @POST("config/timeSync")
        fun timeSync(@Body body: RequestBody): Call<HttpResultModel>

        @POST("config/runSIPList")
        fun runSIPList(@Body body: RequestBody): Call<HttpResultModel>

        @POST("strategy/fetchAdStrategy")
        fun fetchAdStrategy(@Body body: RequestBody): Call<HttpResultModel>
    }

    /**
     * Event uploads: reportEvent takes a per-event path that Retrofit resolves against the base
     * URL, while report posts SDK events to a fixed path.
     */
    interface ReportRequest {
        /**
         * CTK events: url is Constants.API.REPORT + "2.0.0/" + eventType.
         */
        @POST
        fun reportEvent(@Url url: String, @Body body: RequestBody): Call<HttpResultModel>

        @POST("sdkreport/2.0.0/report")
        fun report(@Body body: RequestBody): Call<HttpResultModel>
    }

    interface CryptoRequest {
        @POST("sdkreport/2.0.0/crypto")
        fun report(@Body body: RequestBody): Call<HttpResultModel>
    }

    val baseRequest: BaseRequest by lazy { create(BaseRequest::class.java) }

    val reportRequest: ReportRequest by lazy { create(ReportRequest::class.java) }

    val cryptoRequest: CryptoRequest by lazy { create(CryptoRequest::class.java) }

    /**
     * Each service's lazy property calls this once, so the three services share no client.
     */
    private fun <T> create(service: Class<T>): T {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(HostInterceptor(retryHost()))
            .build()
        return Retrofit.Builder()
            .baseUrl(SdkHttpUrlManager.getBaseUrl(HOST_TAG))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    /**
     * HostInterceptor swaps in a host name on its third attempt: the host of the retry base URL.
     */
    private fun retryHost(): String {
        return try {
            // Only the host is kept, without scheme, port or path; a missing host or an unparsable
            // URL gives an empty string.
            URI(SdkHttpUrlManager.getRetryBaseUrl(HOST_TAG)).host ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
