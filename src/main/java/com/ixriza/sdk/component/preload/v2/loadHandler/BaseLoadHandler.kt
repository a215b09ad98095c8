/*
 * Builds the launch URL for a cached HTML template and loads it into a WebView. loadHtml starts
 * with a query of language, layout insets and, outside release mode, a beta flag. It then adds
 * caller params, the app id, subclass extras, and a background color and version read from files
 * under cachePath. Subclasses shape the result by overriding getExtraQuery, getInnerBgColor and
 * getRemoteUrl.
 */
package com.ixriza.sdk.component.preload.v2.loadHandler

import android.webkit.WebView

import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.component.util.tryCatchWithReturn

import java.io.File

import org.json.JSONObject

abstract class BaseLoadHandler(
    private val cachePath: String,
    private val appID: String,
    private val release: Boolean = true
) {
    /**
     * Entry page of the local template, checked by isTemplateAvailable.
     */
    private val indexPath: String = cachePath.plus(File.separator)
        .plus("Template").plus(File.separator)
        .plus("index.html")

    /**
     * Return query text without a leading "&", since loadHtml adds it; an empty string appends
     * nothing.
     */
    open fun getExtraQuery(): String = ""

    /**
     * Null insets become 0, so lang "en", safeAreaTop null and titleHeight 44 give
     * "lang=en&safeAreaTop=0&titleHeight=44". There is no leading separator; loadHtml supplies it.
     */
    private fun buildQuery(lang: String, safeAreaTop: Int? = 0, titleHeight: Int? = 0): String {
        return StringBuilder()
            .append("lang=").append(lang)
            .append("&safeAreaTop=").append(safeAreaTop ?: 0)
            .append("&titleHeight=").append(titleHeight ?: 0)
            .apply {
                if (!release) {
                    append("&ENV=beta")
                }
            }
            .toString()
    }

    /**
     * Looks up this appID in the "bgColors" object of the template's manifest JSON; a missing
     * file, object or key yields "".
     */
    private fun readBgColorFromManifest(): String {
        return tryCatchWithReturn {
            val file = File(cachePath.plus(File.separator)
                .plus("Template").plus(File.separator)
                .plus("mainfest.json"))
            if (file.exists()) {
                val json = JSONObject(file.readText()).optJSONObject("bgColors")
                json?.optString(appID, "") ?: ""
            } else ""
        } ?: ""
    }

    /**
     * The manifest color wins, and bg is used only when the manifest gives nothing.
     */
    open fun getInnerBgColor(bg: String? = null): String {
        val inner = readBgColorFromManifest()
        return inner.ifEmpty { bg ?: "" }
    }

    /**
     * Tests the caller's original url, not the built one, for keys already present; returns "" or
     * the parameters prefixed by "&".
     */
    private fun appendParam(url: String, bgColor: String): String {
        val params = tryCatchWithReturn {
            val result = mutableListOf<String>()
            if (!url.contains("innerBgColor")) {
                var bgStr = bgColor
                // Expands shorthand hex, so "#abc" becomes "#aabbcc" and then "aabbcc" once the
                // "#" is stripped.
                if (bgStr.matches(Regex("^#[0-9a-fA-F]{3}$"))) {
                    bgStr = "#${bgStr[1]}${bgStr[1]}${bgStr[2]}${bgStr[2]}${bgStr[3]}${bgStr[3]}"
                }
                if (bgStr.startsWith("#")) {
                    bgStr = bgStr.substring(1)
                }
                result.add("innerBgColor=$bgStr")
            }
            if (!url.contains("yscVersion")) {
                val version = readVersion()
                // Nothing is added when version.json is missing or has no "version" value.
                if (version.isNotEmpty()) {
                    result.add("jdVersion=$version")
                }
            }
            result.joinToString("&")
        } ?: bgColor
        return if (params.isEmpty()) "" else "&$params"
    }

    private fun readVersion(): String {
        return tryCatchWithReturn {
            val file = File(cachePath.plus(File.separator)
                .plus("version.json"))
            if (file.exists()) {
                val json = JSONObject(file.readText())
                json.optString("version")
            } else ""
        } ?: ""
    }

    open fun getRemoteUrl(): String? = null

    open fun loadHtml(
        web: WebView,
        url: String,
        params: List<String>?,
        lang: String,
        safeAreaTop: Int? = 0,
        titleHeight: Int? = 0
    ): String {
        // Declared outside tryCatch so the assignments inside the block reach the return value.
        var reUrl = url
        tryCatch {
            val paramStr = params?.joinToString(separator = "&") ?: ""
            val hasContent = paramStr.isNotEmpty()
            val lastChar = url.last()
            reUrl = when (lastChar) {
                '/' -> "$url?${buildQuery(lang, safeAreaTop, titleHeight)}${if (hasContent) "&$paramStr" else ""}"
                '?' -> "${url}${buildQuery(lang, safeAreaTop, titleHeight)}&$paramStr"
                '&' -> "$url${buildQuery(lang, safeAreaTop, titleHeight)}&$paramStr"
                else -> "$url?${buildQuery(lang, safeAreaTop, titleHeight)}${
                    if (hasContent) "&$paramStr" else ""
                }"
            }
            if (this.appID.isNotEmpty()) {
                reUrl += "&appId=${this.appID}"
            }
            val extra = this.getExtraQuery()
            if (extra.isNotEmpty()) {
                reUrl += "&$extra"
            }
            reUrl = "$reUrl${appendParam(url, getInnerBgColor())}"
            // post queues loadUrl on the WebView's thread, so the URL is returned before the page
            // starts loading.
            web.post {
                web.loadUrl(reUrl)
            }
        }
        return reUrl
    }

    private fun isFileAvailable(path: String) =
        tryCatchWithReturn { path.isNotEmpty() && File(path).exists() } ?: false

    /**
     * True when the local index.html exists or a subclass supplies a remote URL.
     */
    fun isTemplateAvailable() =
        tryCatchWithReturn { File(indexPath).exists() || getRemoteUrl() != null } ?: false
}
