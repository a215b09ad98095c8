/*
 * Hashes a URL's scheme, host and path with MD5 into a cache key; an empty or "/" path is dropped,
 * so both forms share one key.
 */
package com.ixriza.sdk.component.preload.v2

import android.net.Uri

import com.ixriza.sdk.component.util.EncryptUtil

internal class UrlCacheKey(private val urlStr: String) : () -> String {
    override fun invoke(): String {
        val uri = Uri.parse(urlStr)
        return if (uri.path?.isEmpty() == true || uri.path == "/") {
            EncryptUtil.md5(uri.scheme + uri.host)
        } else {
            EncryptUtil.md5(uri.scheme + uri.host + uri.path)
        }
    }
}
