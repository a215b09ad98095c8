package com.ixriza.sdk.resourcemanager.net

import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OkHttpConnectionImpl(private val client: OkHttpClient) : AbsConnection() {
    private var response: Response? = null

    /**
     * A blocking GET; the caller runs on a background thread.
     */
    override fun connect(url: String) {
        response?.close()
        response = null
        errMsg = null
        try {
            val result = client.newCall(Request.Builder().url(url).build()).execute()
            if (result.isSuccessful) {
                response = result
            } else {
                errMsg = "HTTP ${result.code} ${result.message}"
                result.close()
            }
        } catch (e: Exception) {
            errMsg = e.message ?: e.toString()
        }
    }

    /**
     * The body of the last successful connect; closing the stream releases the response.
     */
    override fun getResponse(): InputStream? = response?.body?.byteStream()
}
