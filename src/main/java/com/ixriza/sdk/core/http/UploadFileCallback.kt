package com.ixriza.sdk.core.http

import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver

/**
 * Hands an upload's outcome to UploadUtil's callback: (true, answer) or (false, reason).
 */
class UploadFileCallback(private val callback: ((Boolean, String) -> Unit)?) : SdkHttpResultObserver() {

    override fun onSuccess(result: String?) {
        callback?.invoke(true, result ?: "")
    }

    override fun onFailed(e: Throwable?) {
        super.onFailed(e)
        callback?.invoke(false, e?.message ?: e.toString())
    }
}
