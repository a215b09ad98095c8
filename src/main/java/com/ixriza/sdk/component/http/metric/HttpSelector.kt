/*
 * Keeps, for each key, a ranked list of domains by probing each configured domain in parallel, and
 * serves that ranking to callers with the configured list as fallback. start loads cached results
 * into resultMap, marks the selector running and posts runnable with the launch reason through
 * handler. performHealthChecks runs one pass over config.domainMaps inside httpScope, stores
 * results, saves successes to cacheManager and reports each key to resultCallback. A failed pass
 * schedules retries through handler with growing delays, and after a successful launch pass or the
 * last retry, startListen watches network type changes to post further passes. isDetecting keeps
 * passes from overlapping, and stop clears isRunning and cancels the current job.
 */
package com.ixriza.sdk.component.http.metric

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

object HttpSelector {
    private const val REASON_LAUNCH: String = "launch"

    private const val REASON_NETWORK: String = "network"

    private const val REASON_RETRY: String = "retry"

    /**
     * Retries after a failed pass stop once retryCount exceeds this value, and it also caps the
     * delay multiplier.
     */
    private const val RETRY_MAX_COUNT: Int = 2

    private var context: Context? = null

    @Volatile
    private var isRunning: Boolean = false

    private var job: Job? = null

    private val httpScope: CoroutineScope? by lazy {
        createHttpScope()
    }

    @JvmStatic
    internal val resultMap: ConcurrentHashMap<String, CheckResult> = ConcurrentHashMap()

    /**
     * Set before a pass is launched and cleared when the pass ends or fails to launch; while it is
     * set, performHealthChecks returns null and network changes are ignored.
     */
    @Volatile
    internal var isDetecting: Boolean = false

    @Volatile
    internal var retryCount: Int = 0

    @Volatile
    internal var config: HttpSelectorConfig = HttpSelectorConfig()

    /**
     * Last network type reported by the listener; empty means none has been reported yet, so the
     * first report only records it.
     */
    @JvmStatic
    internal var networkType: String = ""

    private val connectivityBroadcastReceiver: ConnectionListener? by lazy {
        createConnectivityBroadcastReceiver()
    }

    internal val cacheManager: ICacheManager? by lazy {
        createCacheManager()
    }

    private val domainInspector: CustomHttpClient by lazy {
        createDomainInspector()
    }

    @JvmField
    var factory: Factory? = null

    internal val handler: Dispatcher? by lazy {
        createHandler()
    }

    @JvmStatic
    internal val runnable = HealthCheckRunnable()

    internal suspend fun checkDomainHealth(domain: String): PingResult {
        return domainInspector.checkDomainHealth(domain)
    }

    @JvmStatic
    fun getSortedDomainList(key: String): List<String> {
        // Uses the stored ranking only when the last check succeeded with at least one result;
        // otherwise it falls back to the configured domains for key, or an empty list for an
        // unknown key.
        var checkResult = resultMap[key]
        var list = listOf<String>()
        if (checkResult?.isSuccessful == true && checkResult.list.isNotEmpty()) {
            list = checkResult.list.map { it.domain }
        }
        if (list.isEmpty()) {
            list = config.domainMaps[key] ?: listOf()
        }
        return list
    }

    // 检测当前无网络 返回 false ，检测有网络返回 true
    private fun isNetworkAvailable(): Boolean {
        // Before start sets a context, the manager is null and this yields false; any exception is
        // swallowed and the method reports true, so a failed query does not block detection.
        try {
            val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 获取活动网络
                val activeNetwork = connectivityManager?.activeNetwork
                // 检查指定网络的网络能力
                val capabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
                // 检查网络是否具备互联网连接能力
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            } else {
                // 获取活动网络信息（已弃用的API）
                val activeNetworkInfo = connectivityManager?.activeNetworkInfo
                // 检查网络是否已连接
                activeNetworkInfo?.isConnected == true
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * 执行健康检查操作，检查多个域名的可用性
     */
    internal fun performHealthChecks(reason: String): Job? {
        if (!isNetworkAvailable()) {
            log("netping", "无网络，不执行检测 reason:$reason")
            return null
        }
        //如果已经有执行中的任务，不执行检测
        if (isDetecting) {
            log("netping", "已经有执行中的任务，不执行检测 reason:$reason")
            return null
        }
        isDetecting = true
        return httpScope?.launch {
            try {
                log(
                    "netping",
                    "开始===> thread:${Thread.currentThread().name} ${coroutineContext[CoroutineName]?.name} reason:$reason"
                )
                config.domainMaps.forEach { (key, domainList) ->
                    if (domainList.isEmpty()) {
                        return@forEach
                    }
                    // A launch pass skips a key whose last check is younger than maxInterval and
                    // reports the old result with the flag true; with the 10-minute default, a
                    // result checked 4 minutes ago is reused.
                    val oldResult = resultMap[key]
                    //launch之后要相隔一段时间才能再请求
                    if (oldResult != null && reason == REASON_LAUNCH && oldResult.checkTime > 0 && System.currentTimeMillis() - oldResult.checkTime < config.maxInterval) {
                        val message =
                            "还没到检测时间, $key oldResult:$oldResult 当前时间:${System.currentTimeMillis()} 期望时间:${oldResult.checkTime + config.maxInterval}"
                        log("netping", message)
                        config.resultCallback?.onResult(key, oldResult, true)
                        return@forEach
                    }
                    val estimatedTimeMillis = System.currentTimeMillis()
                    log(
                        "netping",
                        "begin config:$key urlList:$domainList thread:${Thread.currentThread().name} ${coroutineContext[CoroutineName]?.name}"
                    )
                    // 并行执行域名检测 获取检测结果
                    val resultList = domainList.map {
                        // Each domain is probed in its own child coroutine, and awaitAll waits for
                        // all of them before the list is ranked.
                        async { checkDomainHealth(it) }
                    }.awaitAll().sortedWith(pingResultThenBy(pingResultDescending()))
                    val checkResult =
                        CheckResult(estimatedTimeMillis, 0, reason, resultList)
                    // A failed pass keeps the previous ranking, or the new one if there is none,
                    // but stamps it with the new time, so a later launch pass treats it as recent.
                    if (!checkResult.isSuccessful) {
                        val second = oldResult ?: checkResult
                        resultMap[key] = CheckResult(estimatedTimeMillis, 0, reason, second.list)
                        // retryCount is shared by all keys, so each failing key in a pass adds
                        // one. With the 5-minute default minInterval, the first failure posts a
                        // retry after 5 minutes and the second after 10; from the third on nothing
                        // is posted because retryCount exceeds RETRY_MAX_COUNT.
                        retryCount++
                        val minIntervalCount = minOf(retryCount, RETRY_MAX_COUNT)
                        val delay = (config.minInterval * minIntervalCount)
                        if (retryCount <= RETRY_MAX_COUNT) {
                            // 重试策略
                            runnable.reason = REASON_RETRY
                            handler?.postDelayed(runnable, delay)
                        }
                        // Network listening starts once the last allowed retry fails, so a later
                        // change in connectivity can still trigger a pass.
                        if (reason == REASON_RETRY && retryCount == RETRY_MAX_COUNT) {
                            startListen()
                        }
                    } else {
                        // Any success resets the retry budget for every key.
                        retryCount = 0
                        resultMap[key] = checkResult
                        cacheManager?.saveToCache(key, checkResult)
                        if (reason == REASON_LAUNCH) {
                            // 第一次检测的结果 才监听网络变化
                            startListen()
                        }
                    }
                    // The fresh result is reported with the flag false, even when it failed.
                    config.resultCallback?.onResult(
                        key,
                        checkResult,
                        false
                    )
                    val costMs = System.currentTimeMillis() - estimatedTimeMillis
                    log(
                        "netping",
                        "end config:$key results:$resultList costTime:$costMs"
                    )
                }
                log(
                    "netping",
                    "结束===> thread:${Thread.currentThread().name} ${coroutineContext[CoroutineName]?.name}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isDetecting = false
            }
        }?.also {
            job = it
            // Clears isDetecting when the job completes, including a job cancelled before its body
            // runs, whose finally block never executes; the identity check leaves the flag alone
            // if a newer job has replaced this one.
            it.invokeOnCompletion { _ ->
                if (job === it || job == null) {
                    isDetecting = false
                }
            }
        } ?: run {
            // No scope means nothing was launched, so the guard is released at once.
            isDetecting = false
            null
        }
    }

    @JvmStatic
    fun shouldStart(): Boolean {
        return !isRunning
    }

    @JvmStatic
    fun start(context: Context, config: HttpSelectorConfig) {
        try {
            this.context = context
            // Cached results are loaded only on the first start or after stop; later calls just
            // replace the config and post another launch pass after 100 ms.
            if (!isRunning) {
                resultMap.clear()
                resultMap.putAll(cacheManager?.init(context) ?: mapOf())
                isRunning = true
            }
            updateConfig(config)
            runnable.reason = REASON_LAUNCH
            handler?.postDelayed(runnable, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun startListen() {
        try {
            connectivityBroadcastReceiver?.startListen {
                log("netping", "network type changed from $networkType to $it")
                // A later change to a different type other than none posts a network pass after 5
                // seconds, unless a pass is already running.
                if (it != networkType && it != "none" && networkType != "" && !isDetecting) {
                    //网络切换的时候 检测
                    runnable.reason = REASON_NETWORK
                    handler?.postDelayed(runnable, 5000)
                }
                networkType = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun stop(context: Context) {
        isRunning = false
        try {
            handler?.stop()
            connectivityBroadcastReceiver?.stopListen()
            // With job cleared, the completion handler of the cancelled job sees job == null and
            // resets isDetecting.
            job?.cancel()
            job = null
        } catch (e: Exception) {
            e.printStackTrace()
            job = null
        }
    }

    @JvmStatic
    fun updateConfig(config: HttpSelectorConfig) {
        HttpSelector.config = config
    }

    fun log(tag: String, msg: String) {
        factory?.log(tag, msg)
    }

}
