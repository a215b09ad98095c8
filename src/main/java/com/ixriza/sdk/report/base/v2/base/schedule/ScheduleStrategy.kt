/*
 * Starts periodic and count-based uploading for one config only once a full upload of stored
 * events has finished. start first tears down any earlier schedules. It then asks the report to
 * send all data, and in that completion callback it builds a TimerSchedule and a CountSchedule
 * over the same database manager and report and schedules both. destroy cancels the pending full
 * upload and both schedules.
 */
package com.ixriza.sdk.report.base.v2.base.schedule

import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.IStrategy
import com.ixriza.sdk.report.base.v2.base.db.BaseEventDBManager
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig

open class ScheduleStrategy(val dbManager: BaseEventDBManager, val upload: AbsReport) : IStrategy {

    private val TAG = "ScheduleStrategy"
    private var timerSchedule: TimerSchedule? = null
    private var countSchedule: CountSchedule? = null

    override fun destroy() {
        upload.cancelReportAllData()
        timerSchedule?.destroy()
        countSchedule?.destroy()
        timerSchedule = null
        countSchedule = null
    }

    override fun start(config: DataTransHubConfig) {
        // Clearing first means a repeated start never leaves an earlier timer or counter running
        // beside the new ones.
        destroy()
        logi(TAG, "start:  ${config.name} ${this@ScheduleStrategy} ${timerSchedule}")
        upload.reportAllData(config) {
            logi(TAG, "start:  complete ${config.name} ${this@ScheduleStrategy} ${timerSchedule}")
            timerSchedule = TimerSchedule(upload)
            countSchedule = CountSchedule(dbManager, upload)
            timerSchedule?.schedule(config)
            countSchedule?.schedule(config)
        }
    }

}
