/*
 * Uploads stored events in batches through the abstract report call and removes uploaded rows from
 * the event database. reportAllData runs a cancellable loop on an IO coroutine that keeps draining
 * the database until it is empty or an upload fails or is only partly accepted, while
 * reportBySchedule makes one pass over at most maxSize rows and returns how many were sent. Both
 * fetch rows, mark them uploading, group them by event type and crypto flag, and call report per
 * chunk. Accepted rows are deleted and the rest are marked failed. The job field holds the running
 * loop, and a cold-start flag limits the backlog log and trim to the first loop.
 */
package com.ixriza.sdk.report.base.v2.base

import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.core.SessionManager
import com.ixriza.sdk.report.base.v2.base.db.BaseEventDBManager
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class AbsReport(val db: BaseEventDBManager) {
    val TAG = "ReportManager"

    // 监听冷启动
    private var isColdStartReported = true

    /**
     *
     * @property eventType String
     * @property config DataTransHubConfig
     * @property list List<OMTDataTransHubData>
     * @property isCrypt Boolean
     * @return Pair<Boolean, List<OMTDataTransHubData> 上报是否成功，及上报成功的数据列表
     */
    abstract suspend fun report(
        eventType: String, config: DataTransHubConfig, list: List<OMTDataTransHubData>, isCrypt: Boolean,
        remainDataCount: Int
    ): Pair<Boolean, List<OMTDataTransHubData>>

    /**
     * Builds the log key for the backlog count: "sdk" gives "sdkCount", "default" gives
     * "ctkCount", and any other name such as "foo" gives "fooCount".
     */
    private fun convertType(config: DataTransHubConfig): String {
        return when (config.name) {
            "sdk" -> {
                "sdkCount"
            }

            "default" -> {
                "ctkCount"
            }

            else -> {
                "${config.name}Count"
            }
        }
    }


    // 用来控制定时上报任务
    private var job: Job? = null

    // 取消定时上报任务
    fun cancelReportAllData() {
        job?.cancel()
    }

    /**
     * 检查缓存上报数据
     * 条件不满足时不上报
     * 定时上报所有数据
     *
     * 取数据上报，利用Pair区分事件类型及加密和非加密参数
     */
    fun reportAllData(config: DataTransHubConfig, complete: () -> Unit) {
        // Only one upload loop runs at a time; a new call replaces the running one and waits for it
        // to end, cancelled here or by cancelReportAllData.
        val previousJob = job
        job?.cancel()
        job = sdkScope.launch(Dispatchers.IO) {
            previousJob?.join()
            // Puts every stored row back into the failed state first, so rows left marked
            // uploading by a cancelled loop are fetched again.
            db.markAllDataAsUploadFailed()
            // Only the first loop after construction logs the remaining count and deletes rows
            // beyond DBMaxRemain, because the flag is cleared right after.
            if (isColdStartReported) {
                IxriZaLogger.logInfo(
                    "common", "remainCTKEventCount",
                    hashMapOf(
                        "session" to SessionManager.fetchSessionId(),
                        convertType(config) to db.getUnUploadAndFailedCount().toString()
                    )
                )
                db.deleteOverMaxRemain(config.DBMaxRemain)
            }
            isColdStartReported = false

            while (isActive) {
                if (db.getUnUploadAndFailedCount() <= 0) {
                    break
                }
                val needReportList = db.getNeedUploadDatas(config.maxSize)

                if (needReportList.isEmpty()) {
                    break
                }

                // Rows are grouped because each report call takes a single event type and a single
                // crypto flag.
                val groupedList = needReportList.groupBy { Pair(it.eventType, it.isCrypto) }
                db.markDataAsUploading(needReportList.map { it.traceId })
                // Counted after this batch is marked uploading, and the same value is passed to
                // every chunk of the batch.
                val remainDataCount = db.getUnUploadAndFailedCount()
                groupedList.forEach { (urlAndCrypto, list) ->
                    list.chunked(config.maxSize).forEach {
                        // A cancellation seen between chunks still calls complete before leaving.
                        if (!isActive) {
                            complete()
                            return@launch
                        }
                        val result =
                            report(urlAndCrypto.first, config, it.toMutableList(), urlAndCrypto.second, remainDataCount)
                        // 上报成功
                        if (result.first) {
                            db.deleteData(result.second.map { it.traceId })
                            // On partial acceptance, the accepted rows are already deleted, the
                            // whole batch is marked failed and the loop stops, so the remaining
                            // rows wait for the next call.
                            if (result.second.size != it.size) {
                                db.markDataAsUploadFailed(needReportList.map { it.traceId })
                                complete()
                                return@launch
                            }
                            // Successful chunks are spaced three seconds apart.
                            delay(3000)
                        } else { // 上报失败
                            db.markDataAsUploadFailed(needReportList.map { it.traceId })
                            complete()
                            return@launch
                        }
                    }
                }
            }
            complete()
        }
    }

    /**
     * 条件不满足时不上报
     * 定时上报所有数据
     * 返回上报数据量
     * 取数据上报，利用Pair区分事件类型及加密和非加密参数
     */
    suspend fun reportBySchedule(config: DataTransHubConfig): Int {
        // Unlike reportAllData, a failed chunk does not stop the other chunks, and only that chunk
        // is marked failed.
        val needReportList = db.getNeedUploadDatas(config.maxSize)
        db.markDataAsUploading(needReportList.map { it.traceId })
        var reportDataCount = 0
        val remainDataCount = db.getUnUploadAndFailedCount()
        needReportList.groupBy { Pair(it.eventType, it.isCrypto) }.forEach { (k, list) ->
            list.chunked(config.maxSize).forEach { dt ->
                if (dt.isEmpty()) {
                    return@forEach
                }
                val result = report(k.first, config, dt.toMutableList(), k.second, remainDataCount)
                if (result.first) { // 上报成功
                    reportDataCount += result.second.size
                    db.deleteData(result.second.map { it.traceId })
                    if (result.second.size != dt.size) {
                        db.markDataAsUploadFailed(dt.map { it.traceId })
                    }
                    delay(3000)
                } else {
                    // err 上报失败
                    db.markDataAsUploadFailed(dt.map { it.traceId })
                }
            }
        }
        // Counts only rows that report accepted. For example, with chunks of 5 and 3 rows where
        // the second fails, the result is 5.
        return reportDataCount
    }
}
