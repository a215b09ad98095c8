/*
 * Retrofit endpoint for multipart file uploads, answering with an SdkHttpResult that an
 * SdkHttpResultObserver turns into success or failure.
 */
package com.ixriza.sdk.core.http

import com.ixriza.sdk.core.http.model.SdkHttpResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Multipart file upload to the SDK backend (UploadUtil).
 */
interface UploadAPI {

    /**
     * The file part carries its own name; the metadata goes in the part named data.
     */
    @Multipart
    @POST("file/upload")
    fun uploadFile(@Part file: MultipartBody.Part, @Part("data") data: RequestBody): Observable<SdkHttpResult>
}
