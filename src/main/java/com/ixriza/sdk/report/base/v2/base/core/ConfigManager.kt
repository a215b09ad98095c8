/*
 * Keeps the set of per-name transfer configs that drive ScheduleManager, loading it from the local
 * database, refreshing it from the server and writing the server list back. init starts the fetch.
 * Whatever the outcome, the schedule is started once and the object registers on EventBus. After
 * that, foreground events refetch configs older than three days or restart the schedule, and
 * background events stop it. A separate request keeps the server time in seconds for getDtime.
 */
package com.ixriza.sdk.report.base.v2.base.core

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.component.http.util.Util
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.core.util.tryCatchWithReturn
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.config.ConfigDBManager
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import com.ixriza.sdk.report.base.v2.base.http.HttpHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultModel
import com.ixriza.sdk.report.base.v2.base.http.HttpStatus
import com.ixriza.sdk.service.eventbus.AppVisibilityEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import kotlin.jvm.JvmStatic

internal object ConfigManager {

    private const val TAG  = "ConfigManager"
    private // 3天
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, compared with differences between
     * System.currentTimeMillis() values.
     */
    const val CONFIG_VALID_TIME = 3 * 24 * 60 * 60 * 1000L

    /**
     * Guards startScheduleIfNeeded so ScheduleManager.startSchedule runs once until a background
     * event clears it.
     */
    private var isRunning = false // 定时任务是否已启动
    /**
     * Read and changed from IO coroutines and the main thread without locking, and replaced
     * wholesale whenever configs are loaded from the database.
     */
    private var scheduleConfig: MutableSet<DataTransHubConfig>? = mutableSetOf()

    /**
     * Stays 0 until a time-sync response carries "dtime", so getDtime returns 0 before that.
     */
    private var dtTime = 0L // 服务器时间，单位s

    private val dbManager: ConfigDBManager by lazy {
        ConfigDBManager()
    }

    private fun fetchConfig() {

        sdkScope.launch(Dispatchers.IO) {

            // The cached database configs become the working set before the network call, so
            // lookups have values even if the request fails.
            val cacheConfig = dbManager.getAllConfig()
            scheduleConfig = cacheConfig.toMutableSet()  // 当前正在使用的缓存配置即为数据库中的缓存配置

            val request: suspend () -> Response<HttpResultModel> = {
                HttpHandler.baseRequest.runConfig(BaseRequestFactory.createRequestBody(null)).execute()
            }

            // Exceptions escaping the try below still end in the same completion steps as a failed
            // request.
            sdkScope.launch(CoroutineExceptionHandler { _, e ->
                sdkScope.launch {
                    e.printStackTrace()
                    fetchConfigComplete()
                    startScheduleIfNeeded()
                }
            }) {
                try {
                    when (val status = HttpResultHandler(request).execute()) {
                        is HttpStatus.Success -> {
                            // Null data becomes "{}", which has no "event_configs", so an empty
                            // config list is applied.
                            fetchConfigSuccess(status.data ?: "{}")
                        }
                        is HttpStatus.Error -> {
                            status.exception?.printStackTrace()
                            fetchConfigComplete()
                            startScheduleIfNeeded()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    fetchConfigComplete()
                    startScheduleIfNeeded()
                }
            }

        }
    }

    private fun fetchConfigSuccess(result: String) {
        // An empty body is handled like a failed request: the listener is registered and the
        // schedule starts with the database configs.
        if (TextUtils.isEmpty(result)) {
            fetchConfigComplete()
            startScheduleIfNeeded()
            return
        }

        tryCatch {

            sdkScope.launch(Dispatchers.IO) {

                val newConfig = try {
                    JSONObject(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    fetchConfigComplete()
                    startScheduleIfNeeded()
                    return@launch
                }

                // A missing or non-array "event_configs" gives a null array and therefore an empty
                // list.
                val newList = parseNewConfig(newConfig.optJSONArray("event_configs"))

                if (!isRunning) {
                    // 未启动过定时任务，替换缓存配置，直接启动定时任务，不用处理新旧有无变化
                    scheduleConfig?.clear()
                    scheduleConfig?.addAll(newList)

                    startScheduleIfNeeded()
                } else {
                    // 已启动过定时任务，比较新旧配置，无变化不用更新，有变化需要更新缓存
                    handleConfigChanges(newList)
                }

                // 更新数据库中的配置
                scheduleConfig?.let {
                    // Persists the server list itself, not the merged set, so defaults added by
                    // getScheduleConfig are not stored.
                    dbManager.updateConfig(newList.toMutableList())
                }

                // Runs after the schedule decision, so foreground events are only received once a
                // fetch has finished.
                fetchConfigComplete()
            }
        }
    }

    // 无论结果如何，都需要处理
    private fun fetchConfigComplete() {
        // 取完配置再去注册前后台切换监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun parseNewConfig(jsonArray: JSONArray?): MutableList<DataTransHubConfig> {
        // Any parse failure yields an empty list, as does a null result from tryCatchWithReturn.
        return tryCatchWithReturn({

            // 解析新配置
            val newList: MutableList<DataTransHubConfig>? =
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson().fromJson(jsonArray.toString(),
                        object : TypeToken<MutableList<DataTransHubConfig?>?>() {}.type)
                } else {
                    mutableListOf()
                }

            // 设置更新时间
            val updateTime = System.currentTimeMillis()
            newList?.forEach {
                it.updateTime = updateTime
            }

            newList ?: mutableListOf<DataTransHubConfig>()

        }) ?: mutableListOf()
    }

    private fun startScheduleIfNeeded() {
        if (!isRunning) {
            ScheduleManager.startSchedule()
            isRunning = true
        }
    }

    private fun handleConfigChanges(newConfigList: MutableList<DataTransHubConfig>) {

        // An entry equal to a current one is left alone. Any other entry replaces every entry of
        // the same name and is pushed to ScheduleManager. Names missing from the new list stay in
        // the set.
        newConfigList.forEach {
            if (scheduleConfig?.contains(it) == true) {
                // 配置无变化，跳过更新
            } else {
                // 删除和添加操作分开
                scheduleConfig?.removeAll { item ->
                    item.name == it.name
                }
                scheduleConfig?.add(it)

                ScheduleManager.updateConfig(it)
            }
        }
    }

    /**
     * 单独获取服务器时间，不复用config
     */
    @JvmStatic
    fun fetchServerTime() {
        tryCatch {
            val request: suspend () -> Response<HttpResultModel> = {
                HttpHandler.baseRequest.timeSync(
                    BaseRequestFactory.createTimeSyncRequestBody(hashMapOf("time" to Util.getCurrentTimeBySecond()))
                ).execute()
            }

            // 失败时忽略
            sdkScope.launch(CoroutineExceptionHandler { _, _ ->
                sdkScope.launch { }
            }) {
                try {
                    // Failures of this request are ignored, leaving dtTime unchanged.
                    when (val status = HttpResultHandler(request).execute()) {
                        is HttpStatus.Success -> {
                            val data = status.data ?: "{}"
                            tryCatch {
                                if (!TextUtils.isEmpty(data)) {
                                    val result = JSONObject(data)
                                    // A response without "dtime" sets dtTime back to 0.
                                    dtTime = result.optLong("dtime", 0L)
                                }
                            }
                        }
                        is HttpStatus.Error -> {
                        }
                    }
                } catch (e: Exception) {
                    // 失败时忽略
                }
            }
        }
    }

    /**
     * 获取当前服务器时间，单位ms
     */
    fun getDtime(): Long {
        // Converts seconds to milliseconds, e.g. a dtTime of 120 returns 120000.
        return dtTime * 1000
    }

    @JvmStatic
    fun init() {
        fetchConfig()
    }

    fun getScheduleConfig(configName: String): DataTransHubConfig {
        // An unknown name gets a default config, which is added to the set so later calls for that
        // name return the same object.
        return scheduleConfig?.find { it.name == configName } ?: let {
            // 如果scheduleConfig中找不到，则构建一个默认参数
            val default = DataTransHubConfig()
            default.name = configName
            // 存到scheduleConfig中
            scheduleConfig?.add(default)
            default
        }
    }

    /**
     * Runs on the main thread, so database and network work is moved to IO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackGround(appVisibilityEvent: AppVisibilityEvent) {
        if (!appVisibilityEvent.isBackGround) {
            sdkScope.launch(Dispatchers.IO) {
                // 前台时
                if (scheduleConfig.isNullOrEmpty()) {
                    // 前台时可能Config还未准备好，从DB获取
                    scheduleConfig = dbManager.getAllConfig().toMutableSet()
                }
                // 从缓存项中找时间最大值
                val updateTime =
                    scheduleConfig?.maxByOrNull { it.updateTime }?.updateTime
                        ?: 0L
                // If the set is still empty after the database load, updateTime is 0 and the age
                // always exceeds three days, which forces a fetch.
                if (System.currentTimeMillis() - updateTime > CONFIG_VALID_TIME) {
                    // 缓存超过3天，重新拉取配置
                    fetchConfig()
                } else {
                    startScheduleIfNeeded()
                }
            }
        } else {
            // 后台时
            // 仅关闭
            ScheduleManager.destroy()

            // Lets the next foreground event start the schedule again.
            isRunning = false
        }
    }

}
