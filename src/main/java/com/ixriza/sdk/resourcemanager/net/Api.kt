package com.ixriza.sdk.resourcemanager.net

import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.core.http.SdkHttpUrlManager
import com.ixriza.sdk.core.http.SdkUrlInterceptor
import com.ixriza.sdk.core.http.model.SdkHttpResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Resource-manager calls to the SDK's common host.
 */
object Api {
    private const val HOST_TAG = "sdkCommon"

    interface FetchResourceService {
        /**
         * Sends the local version of each business; the answer lists the newer packages.
         */
        @SdkUrlInterceptor.UrlHostTagName(hostTagName = HOST_TAG)
        @POST("resource/fetchResource")
        fun fetchResource(@Body body: RequestBody): Observable<SdkHttpResult>
    }

    val fetchResource: FetchResourceService
        get() = IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl(HOST_TAG), FetchResourceService::class.java)
}
