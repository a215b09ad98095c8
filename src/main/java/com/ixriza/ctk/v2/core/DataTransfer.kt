/*
 * Moves stored events of three kinds (log, client and general) from CtkEventStore to
 * CTKDataTransHub in batches of 100, asking the store for up to 3500 per kind, inside one sdkScope
 * coroutine, then logs a summary. The kinds are handled one after another, and each has its own
 * retry counter in shared preferences: RETRY_RESET marks a kind done, 0 to 4 allows an attempt,
 * and 5 or more stops it. Each pass fills a map with its event count, result, retry count and,
 * when attempted, duration. reportTransfer nests the three maps under one log entry before
 * complete runs.
 */
package com.ixriza.ctk.v2.core

import com.ixriza.ctk.model.EventModel
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.ctk.CtkEventStore
import kotlinx.coroutines.launch
import kotlin.math.max

internal object DataTransfer {

    const val SP_LOG_KEY = "sp_log"
    const val SP_CLIENT_KEY = "sp_client"
    const val SP_EVENT_KEY = "sp_event"

    /**
     * Written once every batch of a kind succeeds; because it lies outside 0 until 5, later runs
     * skip that kind and report it as result "1".
     */
    const val RETRY_RESET = -1
    const val MAX_RETRY_TIMES = 5
    const val MAX_EVENT_COUNT = 3500
    const val BATCH_SIZE = 100

    const val TAG = "DataTransfer"
    /**
     * Created on first access, so IxriZaCore must already hold the application by the time the
     * first transfer runs.
     */
    private val sharedPref: SharedPrefUtil by lazy {
        SharedPrefUtil(IxriZaCore.getApplication(), TAG)
    }


    /**
     * Returns at once; complete is invoked inside the launched coroutine after all three passes,
     * whether or not a summary was logged.
     */
    fun transfer(complete: () -> Unit) {
        sdkScope.launch {
            val overallStartTime = System.currentTimeMillis()
            // Set once any of the three transfers has actually been attempted
            var needReport = false

            val logEvents = CtkEventStore.getInstance().getLogEvents(MAX_EVENT_COUNT)
            val logTransferInfo = hashMapOf<String, Any>()
            logTransferInfo["event_count"] = logEvents?.size ?: 0
            var logRetry = sharedPref.getInt(SP_LOG_KEY, 0)
            // Gate: a stored 0 to 4 proceeds, while -1 (done) or 5 and above skips sending, e.g. a
            // counter at 5 leaves the events in the store and reports result "0".
            if (logRetry !in 0 until MAX_RETRY_TIMES) {
                logTransferInfo["retry_times"] = max(0, sharedPref.getInt(SP_LOG_KEY, 0))
                logTransferInfo["result"] = if (logRetry == RETRY_RESET) "1" else "0"
                needReport = false
            } else {
                var logResult = true
                val logStart = System.currentTimeMillis()
                // A null or empty list runs no batch, so logResult stays true and the kind is
                // marked done.
                logEvents?.chunked(BATCH_SIZE)?.forEach { batch ->
                    val list = batch as ArrayList<EventModel>
                    val result = CTKDataTransHub.persistEvents(list)
                    if (!result.first) {
                        // The counter rises once per failed batch, not once per run: at 3 with two
                        // failing batches it reaches 5 and blocks later runs.
                        logRetry += 1
                        sharedPref.putInt(SP_LOG_KEY, logRetry)
                        // On failure the events in the pair's second element are still removed
                        // from the store; on success the whole batch is.
                        CtkEventStore.getInstance().removeLogEvents(result.second)
                        logResult = false
                    } else {
                        CtkEventStore.getInstance().removeLogEvents(list)
                    }
                }
                // Mark the transfer as done only when every batch succeeded
                if (logResult) {
                    sharedPref.putInt(SP_LOG_KEY, RETRY_RESET)
                }

                logTransferInfo["result"] = if (logResult) "1" else "0"
                logTransferInfo["retry_times"] = max(0, logRetry)
                logTransferInfo["duration"] = System.currentTimeMillis() - logStart
                needReport = true
            }

            // Same steps as the log pass, with its own counter and the "client" tag, so exhausting
            // one kind does not block another.
            val clientEvents = CtkEventStore.getInstance().getClientEvents(MAX_EVENT_COUNT)
            val clientTransferInfo = hashMapOf<String, Any>()
            clientTransferInfo["event_count"] = clientEvents?.size ?: 0
            var clientRetry = sharedPref.getInt(SP_CLIENT_KEY, 0)
            if (clientRetry !in 0 until MAX_RETRY_TIMES) {
                clientTransferInfo["retry_times"] = max(0, clientRetry)
                clientTransferInfo["result"] = if (clientRetry == RETRY_RESET) "1" else "0"
            } else {
                val clientStart = System.currentTimeMillis()
                var clientResult = true
                clientEvents?.chunked(BATCH_SIZE)?.forEach { batch ->
                    val list = batch as ArrayList<EventModel>
                    val result = CTKDataTransHub.persistEvents(list, "client")
                    if (!result.first) {
                        clientRetry += 1
                        sharedPref.putInt(SP_CLIENT_KEY, clientRetry)
                        CtkEventStore.getInstance().removeClientEvents(result.second)
                        clientResult = false
                    } else {
                        CtkEventStore.getInstance().removeClientEvents(list)
                    }
                }
                // Mark the transfer as done only when every batch succeeded
                if (clientResult) {
                    sharedPref.putInt(SP_CLIENT_KEY, RETRY_RESET)
                }

                clientTransferInfo["result"] = if (clientResult) "1" else "0"
                clientTransferInfo["retry_times"] = max(0, clientRetry)
                clientTransferInfo["duration"] = System.currentTimeMillis() - clientStart
                needReport = true
            }

            // Third pass for general events, tagged "event" and counted under SP_EVENT_KEY.
            val events = CtkEventStore.getInstance().getEvents(MAX_EVENT_COUNT)
            val eventTransferInfo = hashMapOf<String, Any>()
            eventTransferInfo["event_count"] = events?.size ?: 0
            var eventRetry = sharedPref.getInt(SP_EVENT_KEY, 0)
            if (eventRetry !in 0 until MAX_RETRY_TIMES) {
                eventTransferInfo["retry_times"] = max(0, eventRetry)
                eventTransferInfo["result"] = if (eventRetry == RETRY_RESET) "1" else "0"
            } else {
                val eventStart = System.currentTimeMillis()
                var eventResult = true
                events?.chunked(BATCH_SIZE)?.forEach { batch ->
                    val list = batch as ArrayList<EventModel>
                    val result = CTKDataTransHub.persistEvents(list, "event")
                    if (!result.first) {
                        eventRetry += 1
                        sharedPref.putInt(SP_EVENT_KEY, eventRetry)
                        CtkEventStore.getInstance().removeEvents(result.second)
                        eventResult = false
                    } else {
                        CtkEventStore.getInstance().removeEvents(list)
                    }
                }
                // Mark the transfer as done only when every batch succeeded
                if (eventResult) {
                    sharedPref.putInt(SP_EVENT_KEY, RETRY_RESET)
                }

                eventTransferInfo["result"] = if (eventResult) "1" else "0"
                eventTransferInfo["retry_times"] = max(0, eventRetry)
                eventTransferInfo["duration"] = System.currentTimeMillis() - eventStart
                needReport = true
            }

            val totalDuration = System.currentTimeMillis() - overallStartTime
            // Logged only when some pass actually sent; skipped passes still carry their event
            // count and result in the summary.
            if (needReport) {
                reportTransfer(logTransferInfo, clientTransferInfo, eventTransferInfo, totalDuration)
            }
            complete()
        }
    }

    private fun reportTransfer(
        logTransferInfo: Map<String, Any>,
        clientTransferInfo: Map<String, Any>,
        eventTransferInfo: Map<String, Any>,
        totalDuration: Long
    ) {
        // Nests the three per-kind maps plus the total run time, which includes store reads and
        // skipped passes.
        val eventInfo = hashMapOf<String, Any>()
        eventInfo["log_transfer"] = logTransferInfo
        eventInfo["client_transfer"] = clientTransferInfo
        eventInfo["event_transfer"] = eventTransferInfo
        eventInfo["total_transfer_duration"] = totalDuration
        IxriZaLogger.logInfo(
            "common",
            "ctkTransfer",
            eventInfo,
            null
        )
    }
}
