/*
 * Fetches a time difference from a server and stores it in timeDiff, setting hasUpdated once a
 * successful reply arrives. syncServerTime builds a parameter map and signs it with HMAC-SHA256
 * over a key-sorted query string with the app key appended. It then posts the map as JSON through
 * a lazily built Retrofit service with three-second timeouts, on the io scheduler. Results are
 * written to volatile fields from that thread, so readers see them without locking. Failures are
 * only printed, and the previous values stay as they were.
 */
package com.ixriza.sdk.core.util

import com.google.gson.GsonBuilder
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.SdkHttpUrlManager
import com.ixriza.sdk.core.http.api.TimeSyncApiService
import com.ixriza.sdk.core.http.model.SyncTimeResult

import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Comparator
import java.util.TreeMap
import java.util.concurrent.TimeUnit

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object TimeSynchronizer {

    const val DEFAULT_TIMEOUT = 3L

    @Volatile
    private var disposable: DisposableObserver<SyncTimeResult>? = null

    @JvmStatic
    @Volatile
    var hasUpdated: Boolean = false

    @JvmStatic
    @Volatile
    var timeDiff = 0L

    /**
     * Built on first use, so the base URL for "ctkReport" is read at that moment and not on later
     * calls.
     */
    private val timeSyncApiService by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build()
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd hh:mm:ss")
            .create()
        val retrofit = Retrofit.Builder()
            .baseUrl(SdkHttpUrlManager.getBaseUrl("ctkReport"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return@lazy retrofit.create(TimeSyncApiService::class.java)
    }

    private fun hmacSHA256(data: String, key: String): String {
        return try {
            val sha256 = Mac.getInstance("HmacSHA256")
            val secretKey = SecretKeySpec(key.toByteArray(), "HmacSHA256")
            sha256.init(secretKey)
            val sign = sha256.doFinal(data.toByteArray())
            val sb = StringBuilder()
            for (b in sign) {
                // Masking with 0xFF and setting bit 0x100 always yields three hex digits, and
                // substring keeps the last two. For example, 0x0A becomes 0x10A, "10a", then "0a",
                // and -1 becomes 0x1FF, then "ff".
                sb.append(Integer.toHexString(b.toInt() and 0xFF or 0x100).substring(1, 3))
            }
            sb.toString().uppercase()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Keys are ordered by plain String.compareTo, which makes the string to sign deterministic.
     */
    private fun sortMapByKey(map: Map<String, Any>): Map<String, Any> {
        if (map.isEmpty()) return map
        val sortMap: TreeMap<String, Any> = TreeMap(MapKeyComparator())
        sortMap.putAll(map)
        return sortMap
    }

    private class MapKeyComparator : Comparator<String> {

        override fun compare(str1: String, str2: String): Int {
            return str1.compareTo(str2)
        }
    }

    @JvmStatic
    fun syncServerTime() {
        val params = mutableMapOf<String, Any>().apply {
            put("ts", System.currentTimeMillis())
            put("app_id", IxriZaCore.getGameAppId())
            put("bundleid", IxriZaCore.getApplication().packageName)
            put("sign_type", "HMAC-SHA256")
            // This time value is in seconds, while ts is in milliseconds.
            put("params", GsonUtil.toJsonStr(mapOf("time" to System.currentTimeMillis() / 1000)))
        }
        val map = sortMapByKey(params)
        val signBuilder = StringBuilder()
        // With sorted keys the string reads
        // app_id=…&bundleid=…&params=…&sign_type=HMAC-SHA256&ts=…; the trailing ampersand is then
        // removed and the app key appended.
        map.entries.forEach {
            signBuilder.append("${it.key}=${it.value}").append("&")
        }
        val lastIndex = signBuilder.lastIndexOf("&")
        if (lastIndex >= 0) {
            signBuilder.deleteCharAt(lastIndex)
        }
        signBuilder.append(IxriZaDaemonUtil.getOriginAppKey())
        // sign is added after the string is built, so it is not part of its own input; if
        // hmacSHA256 fails, sign is an empty string.
        params["sign"] = hmacSHA256(signBuilder.toString(), IxriZaDaemonUtil.getOriginAppKey())

        // The path prefix depends on IxriZaCore.isChinaV2(), followed by /1.0.0/sync.
        val url = "${if (IxriZaCore.isChinaV2()) "apiauth/data.report.run.time" else "apiauth/ixriza.data.report.run.time"}/1.0.0/sync"
        val jsonStr = GsonUtil.toJsonStr(params)
        disposable = timeSyncApiService.syncServerTime(url, jsonStr.toRequestBody("application/json".toMediaTypeOrNull()))
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<SyncTimeResult>() {

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(t: SyncTimeResult) {
                    CoreLogger.i("syncServerTime: $t")
                    if (t.isSuccess) {
                        // Only successful results update state. hasUpdated is written after
                        // timeDiff, so a reader that sees true also sees the new difference.
                        timeDiff = t.data.dtime
                        hasUpdated = true
                    }
                }

                override fun onComplete() {

                }
            })
    }
}
