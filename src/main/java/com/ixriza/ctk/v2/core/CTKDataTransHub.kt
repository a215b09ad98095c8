/*
 * Funnels SDK report calls into one lazily built CTKReportManager, which shares a single
 * CTKDBManager with the ScheduleStrategy registered under the "default" key. Each lazy holder
 * pulls the DB manager first, so all three parts share one instance no matter which getter runs
 * first. Report methods pass an event name and a type string to reportWithConfig. Ad-strategy
 * fetches run on sdkScope and end by passing the listener an AdvertisingStrategyModel whose
 * success flag marks the outcome, including when an exception is thrown.
 */
package com.ixriza.ctk.v2.core

import com.alibaba.android.arouter.utils.TextUtils
import com.ixriza.ctk.listener.AdvertisingStrategyListener
import com.ixriza.ctk.model.AdvertisingStrategyModel
import com.ixriza.ctk.model.EventModel
import com.ixriza.ctk.v2.db.CTKDBManager
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager
import com.ixriza.sdk.report.base.v2.base.core.ScheduleManager
import com.ixriza.sdk.report.base.v2.base.core.SessionManager
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import com.ixriza.sdk.report.base.v2.base.db.TriggerWay
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import com.ixriza.sdk.report.base.v2.base.http.HttpHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultModel
import com.ixriza.sdk.report.base.v2.base.http.HttpStatus
import com.ixriza.sdk.report.base.v2.base.schedule.ScheduleStrategy
import com.ixriza.sdk.report.ctk.AdvertisingStrategyRequester
import com.ixriza.sdk.report.ctk.replaceVendorName
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response
import kotlin.jvm.JvmStatic

internal object CTKDataTransHub {

    /**
     * The same key registers the schedule strategy and reads its config in isNotIntervalPolicy, so
     * both lookups must use this value.
     */
    const val DEFAULT_KEY = "default"

    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first calls still build only one
     * DB manager.
     */
    private val dbManagerLazy = lazy { createDbManager() }

    private val reportManagerLazy = lazy { createReportManager() }

    private val scheduleStrategyLazy = lazy { createScheduleStrategy() }

    private fun createDbManager(): CTKDBManager {
        return CTKDBManager()
    }

    @JvmStatic
    fun init() {
        LogUtil.d("CTKDataTransHub-->init")
        // Registration is passed as a function reference, so when it runs is up to DataTransfer.
        // When it runs, it forces the DB manager, report manager and strategy to be created, in
        // that order.
        DataTransfer.transfer(::registerScheduleStrategy)
    }

    private fun registerScheduleStrategy() {
        ScheduleManager.registerReportStrategy(DEFAULT_KEY, getScheduleStrategy())
    }

    private fun createReportManager(): CTKReportManager {
        return CTKReportManager(getDbManager())
    }

    private fun createScheduleStrategy(): ScheduleStrategy {
        // getReportManager calls getDbManager itself, so the strategy and the report manager
        // receive the same DB manager instance.
        return ScheduleStrategy(getDbManager(), getReportManager())
    }

    fun getDbManager(): CTKDBManager {
        return dbManagerLazy.value
    }

    fun getReportManager(): CTKReportManager {
        return reportManagerLazy.value
    }

    fun getScheduleStrategy(): ScheduleStrategy {
        return scheduleStrategyLazy.value
    }

    /**
     * Returns true for any configured policy except the interval trigger, and false only when the
     * policy equals TriggerWay.INTERVAL.type.
     */
    fun isNotIntervalPolicy(): Boolean {
        val config = ConfigManager.getScheduleConfig(DEFAULT_KEY)
        return config.policy != TriggerWay.INTERVAL.type
    }

    @JvmStatic
    fun reportActivate(values: Map<String, Any>?) {
        getReportManager().reportWithConfig("activate", "activate", values)
    }

    @JvmStatic
    fun reportError(values: Map<String, Any>?) {
        getReportManager().reportWithConfig("error", "error", values)
    }

    @JvmStatic
    fun reportGuide(values: Map<String, Any>?) {
        getReportManager().reportWithConfig("guide", "guide", values)
    }

    @JvmStatic
    fun reportLaunch(values: Map<String, Any>?) {
        getReportManager().reportWithConfig("launch", "launch", values)
    }

    @JvmStatic
    fun reportSdk(values: Map<String, Any>?) {
        getReportManager().reportWithConfig("sdk", "sdk", values)
    }

    @JvmStatic
    fun reportStartup(values: Map<String, Any>?) {
        getReportManager().reportWithConfig("startup", "startup", values)
    }

    @JvmStatic
    fun reportWithAdjustId(values: Map<String, Any>?, where: String, adjustId: String) {
        // reportChannel takes adjustId before where, which is the reverse of this method's
        // parameter order.
        getReportManager().reportChannel(values, adjustId, where)
    }

    @JvmStatic
    fun reportEvent(eventName: String, values: Map<String, Any>?) {
        // Events named by the caller go out with type "event" and true as the last argument, as
        // reportClient does with type "client". The fixed-name reports omit that argument.
        getReportManager().reportWithConfig(eventName, "event", values, true)
    }

    private fun requestAdStrategy(values: Map<String, Any>?, listener: AdvertisingStrategyListener) {
        AdvertisingStrategyRequester().request(values, listener)
    }

    @JvmStatic
    fun reportOnline(map: Map<String, Any>?) {
        getReportManager().reportWithConfig("online", "online", map)
    }

    @JvmStatic
    fun reportClient(eventName: String, map: Map<String, Any>?) {
        getReportManager().reportWithConfig(eventName, "client", map, true)
    }

    @JvmStatic
    fun fetchAdStrategySafe(eventValues: Map<String, Any>, listener: AdvertisingStrategyListener) {
        tryCatch({
            // The request is wrapped in tryCatch, so exceptions raised while starting it go to
            // that helper rather than to the caller.
            requestAdStrategy(eventValues, listener)
        })
    }

    @JvmStatic
    fun reportLogin(map: Map<String, Any>?) {
        getReportManager().reportWithConfig("login", "login", map)
    }

    @JvmStatic
    fun reportPerformance(what: String, map: Map<String, Any>?, chType: String? = "") {
        // A new PerformanceHelper is created on each call. chType defaults to an empty string but
        // may also be null.
        PerformanceHelper().report(what, map, chType, getReportManager())
    }

    @JvmStatic
    fun reportSessionStart(eventValues: HashMap<String, Any?>? = null) {
        // When the caller passes a map, that same map is changed. An existing "session_start"
        // entry is overwritten with the current session time.
        val map = eventValues ?: hashMapOf()
        map["session_start"] = SessionManager.getSessionTime()
        getReportManager().reportWithConfig("session", "session", map)
    }

    @JvmStatic
    fun reportCtkErrorSafe(fromWhat: String, reason: String, logMap: Map<String, Any>) {
        tryCatch({
            reportCtkErrorEvent(fromWhat, reason)
        })
    }

    /**
     * The reason text passes through replaceVendorName before it is sent. Both error helpers emit
     * "client_ctkError" with type "event".
     */
    private fun reportCtkErrorEvent(fromWhat: String, reason: String) {
        val map = hashMapOf<String, Any>()
        map["from_what"] = fromWhat
        map["reason"] = reason.replaceVendorName()
        getReportManager().reportWithConfig("client_ctkError", "event", map)
    }

    fun reportDataErrorSafe(fromWhat: String, reason: String, event: OMTDataTransHubData) {
        tryCatch({
            reportDataErrorEvent(event, fromWhat, reason)
        })
    }

    private fun reportDataErrorEvent(data: OMTDataTransHubData, fromWhat: String, reason: String) {
        val map = hashMapOf<String, Any>()
        map["from_what"] = fromWhat
        map["reason"] = reason.replaceVendorName()
        getReportManager().reportWithConfig("client_ctkError", "event", map)
    }

    fun reportThrowable(eventName: String, eventValues: Map<String, Any>, throwable: Throwable) {
        getReportManager().reportWithConfig(eventName, "event", eventValues)
    }

    @JvmStatic
    fun fetchAdStrategy(eventValues: Map<String, Any>, listener: AdvertisingStrategyListener) {
        // The body is built from a HashMap copy of eventValues. execute() makes the call
        // synchronously inside the coroutine, and HttpResultHandler decides whether the response
        // counts as success or error.
        val adStrategyDsl: suspend () -> Response<HttpResultModel> = {
            val jsonString = BaseRequestFactory.createRequestBody(HashMap(eventValues))
            HttpHandler.baseRequest.fetchAdStrategy(jsonString).execute()
        }

        // An uncaught failure is reported to the listener as an unsuccessful result
        sdkScope.launch(CoroutineExceptionHandler { _, _ ->
            sdkScope.launch {
                // The exception handler is not a suspend context, so a fresh coroutine is launched
                // to deliver the failure model.
                val model = AdvertisingStrategyModel()
                model.success = false
                listener.advertisingStrategy(model)
            }
        }) {
            try {
                val handler = HttpResultHandler(adStrategyDsl)
                when (val status = handler.execute()) {
                    is HttpStatus.Success -> {
                        // Null or empty data falls back to "{}", so the listener still gets success
                        // with an empty JSON object.
                        val data = status.data.takeUnless { it.isNullOrEmpty() } ?: "{}"
                        // Because of the "{}" fallback, this check always passes. For example, a
                        // null body becomes "{}" and yields success with an empty item.
                        if (!TextUtils.isEmpty(data)) {
                            val model = AdvertisingStrategyModel()
                            model.success = true
                            // A body that is not a JSON object makes JSONObject throw, and the
                            // catch below turns that into success = false.
                            model.item = org.json.JSONObject(data)
                            listener.advertisingStrategy(model)
                        }
                    }

                    is HttpStatus.Error -> {
                        val model = AdvertisingStrategyModel()
                        model.success = false
                        listener.advertisingStrategy(model)
                    }
                }
            } catch (e: Exception) {
                // Any exception in the request or parsing ends here, so the listener still
                // receives a result instead of waiting forever.
                val model = AdvertisingStrategyModel()
                model.success = false
                listener.advertisingStrategy(model)
            }
        }
    }

    suspend fun persistEvents(
        list: ArrayList<EventModel>,
        normalType: String? = null,
    ): Pair<Boolean, ArrayList<EventModel>>  {
        // The pair from insertEvents is returned unchanged. A null normalType is passed through as
        // it is.
        return getDbManager().insertEvents(list, normalType)
    }
}
