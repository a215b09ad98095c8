/*
 * Downloads a certificate file with plain OkHttp, and fetches certificate data from the cert API
 * through Retrofit. Both paths share one lazily built OkHttpClient with 3-second connect, read and
 * write timeouts. The Retrofit service is built on first use of request and reuses that client.
 * download writes the response body to the given file and logs, rather than throws, any Exception
 * it meets. request wraps the RxJava observable in an SdkHttpResultHandler and turns every error
 * result into null.
 */
package com.ixriza.sdk.core.http

import android.util.Log

import com.google.gson.GsonBuilder
import com.ixriza.sdk.component.entity.CertData
import com.ixriza.sdk.component.http.OaidHttpClient
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.StringDecoder
import com.ixriza.sdk.core.http.api.CertApiService
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.core.util.GsonUtil

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OaidHttpClientImpl : OaidHttpClient {
    private val TAG = StringDecoder.decode("")
    private val DEFAULT_TIMEOUT: Long = 3
    /**
     * Built on first access. Reading httpClient inside this builder initializes the client lazy
     * first, so the two lazy properties work in either declaration order.
     */
    private val oaidApiService: CertApiService by lazy {
        val gson = GsonBuilder().setDateFormat(StringDecoder.decode("")).create()
        val retrofit = Retrofit.Builder().baseUrl(SdkHttpUrlManager.getBaseUrl(StringDecoder.decode("")))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofit.create(CertApiService::class.java)
    }
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build()
    }

    /**
     * 证书下载
     * @param url 证书url
     * @param destinationFile 证书文件
     */
    override suspend fun download(url: String, destinationFile: File) {
        try {
            val request = Request.Builder().url(url).build()
            // execute() blocks until the response arrives, and nothing here switches threads, so
            // the IO runs on whatever dispatcher the caller uses.
            val response = httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val inputStream = response.body?.byteStream()
                // A null body skips writing but still returns as a success path, so the
                // destination file is neither created nor changed.
                inputStream?.let { stream ->
                    val outputStream = FileOutputStream(destinationFile)
                    outputStream.use {
                        stream.copyTo(it)
                    }
                    LogUtil.d(TAG, StringDecoder.decode("") + destinationFile.length() + StringDecoder.decode(""))
                }
                return
            }
            // Reached only for non-2xx responses: the status code is logged and the destination
            // file is never opened.
            LogUtil.w(TAG, StringDecoder.decode("") + response.code)
        } catch (e: Exception) {
            LogUtil.e(TAG, StringDecoder.decode("") + Log.getStackTraceString(e))
        }
    }

    override suspend fun request(env: String): CertData? {
        val requestBody = SdkRequestBodyFactory.createNonsensitiveRequestBody(emptyMap(), emptyMap(), false)
        val observable = oaidApiService.getCertUrl(env, requestBody)
        // Anonymous handler whose onSuccess parses the URL-decoded rspData JSON into CertData.
        // Network, business and parse errors all become null in the when below.
        val handler = object : SdkHttpResultHandler<CertData>(observable) {
            override fun onSuccess(data: String): HttpResult.Success<CertData> {
                return HttpResult.Success(GsonUtil.fromJsonStr(data, CertData::class.java))
            }
        }
        return when (val result = handler.execute()) {
            is HttpResult.Success -> result.data
            else -> null
        }
    }
}
