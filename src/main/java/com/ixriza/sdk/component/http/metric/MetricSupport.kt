/*
 * Supplies the platform pieces HttpSelector needs to rank domains: a network-type listener, a
 * per-key result cache, the HTTP probe and a main-thread scheduler. A Factory creates them, and
 * AndroidFactory is the Android implementation. The internal create functions read
 * HttpSelector.factory. Without a factory they give null, except the probe, which falls back to a
 * default OkHttpClient. Probe results are ordered with available domains first and then the lower
 * cost.
 */
package com.ixriza.sdk.component.http.metric

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Where HttpSelector gets its platform parts, and where it logs. */
interface Factory {
    fun log(tag: String, msg: String)

    fun createConnectivityBroadcastReceiver(): ConnectionListener?

    fun createCacheManager(): ICacheManager?

    fun createDomainInspector(): CustomHttpClient

    fun createHandler(): Dispatcher?
}

/** Called with each key's probe result; reused is true when an earlier result was kept. */
fun interface ResultCallback {
    fun onResult(key: String, result: CheckResult, reused: Boolean)
}

/** The device's current network type: "wifi", "mobile", another type name, or "none". */
interface Connectivity {
    val networkType: String
}

interface ConnectionListener {
    /**
     * startListen hands each new network type string to the given function until stopListen is
     * called.
     */
    fun getCurrentNetworkType(): String

    fun startListen(connectivityCallback: (String) -> Unit)

    fun stopListen()
}

/** Keeps the last successful probe result per key across starts. */
interface ICacheManager {
    /**
     * Returns the stored results by key, and may return null.
     */
    fun init(ctx: Context): Map<String, CheckResult>?

    fun saveToCache(key: String, result: CheckResult)
}

/** Probes one domain: a timed GET of its root; any HTTP answer below 500 counts as available. */
open class CustomHttpClient(private val client: OkHttpClient) {
    open suspend fun checkDomainHealth(domain: String): PingResult = withContext(Dispatchers.IO) {
        val start = System.currentTimeMillis()
        try {
            // use closes the response. A 404 counts as available, while a 503 does not.
            client.newCall(Request.Builder().url(domain).get().build()).execute().use {
                PingResult(domain, System.currentTimeMillis() - start, it.code < 500, it.code, null)
            }
        } catch (e: Exception) {
            // A failed call gives code -1 and the exception text, and the elapsed time is still
            // recorded as cost.
            PingResult(domain, System.currentTimeMillis() - start, false, -1, e.toString())
        }
    }
}

/** Posts delayed work on the main looper; stop drops what is pending. */
open class Dispatcher {
    /**
     * The handler is bound to the main looper, so posted work runs on the main thread from
     * whatever thread posts it.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(r: Runnable, delayMillis: Long) {
        handler.postDelayed(r, delayMillis)
    }

    fun stop() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null)
    }
}

/**
 * run reads reason when it executes, not when it is posted, so changing reason before then changes
 * what performHealthChecks gets.
 */
class HealthCheckRunnable : Runnable {
    var reason: String = ""

    override fun run() {
        HttpSelector.performHealthChecks(reason)
    }
}

/** The Android parts: connectivity broadcasts, a SharedPreferences cache, OkHttp probes. */
class AndroidFactory(private val context: Context) : Factory {

    override fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun createConnectivityBroadcastReceiver(): ConnectionListener =
        ConnectivityBroadcastReceiver(context, object : Connectivity {
            override val networkType: String
                get() {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val info = cm?.activeNetworkInfo
                    // No service, no active network or a disconnected one gives "none". Otherwise
                    // the type name is lowercased, for example "WIFI" becomes "wifi".
                    return if (info == null || !info.isConnected) "none" else info.typeName.lowercase()
                }
        })

    override fun createCacheManager(): ICacheManager = object : ICacheManager {
        private val prefs = context.getSharedPreferences("http_selector", Context.MODE_PRIVATE)
        private val gson = com.google.gson.Gson()

        // Entries that are not strings or do not parse as CheckResult are skipped through
        // runCatching.
        override fun init(ctx: Context): Map<String, CheckResult> =
            prefs.all.mapNotNull { (key, value) ->
                runCatching { gson.fromJson(value as String, CheckResult::class.java) }.getOrNull()?.let { key to it }
            }.toMap()

        override fun saveToCache(key: String, result: CheckResult) {
            prefs.edit().putString(key, gson.toJson(result)).apply()
        }
    }

    override fun createDomainInspector(): CustomHttpClient = CustomHttpClient(
        OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()
    )

    override fun createHandler(): Dispatcher = Dispatcher()
}

/**
 * SupervisorJob keeps one failed probe from cancelling its siblings, and the coroutines run on the
 * configured executor.
 */
internal fun createHttpScope(): CoroutineScope =
    CoroutineScope(SupervisorJob() + HttpSelector.config.executor.asCoroutineDispatcher() + CoroutineName("netping"))

internal fun createConnectivityBroadcastReceiver(): ConnectionListener? =
    HttpSelector.factory?.createConnectivityBroadcastReceiver()

internal fun createCacheManager(): ICacheManager? = HttpSelector.factory?.createCacheManager()

internal fun createDomainInspector(): CustomHttpClient =
    HttpSelector.factory?.createDomainInspector() ?: CustomHttpClient(OkHttpClient())

internal fun createHandler(): Dispatcher? = HttpSelector.factory?.createHandler()

/** Available domains first. */
internal fun pingResultDescending(): Comparator<PingResult> = compareByDescending { it.available }

/** Then the faster answer first. */
internal fun pingResultThenBy(first: Comparator<PingResult>): Comparator<PingResult> =
    first.thenBy { it.cost }
