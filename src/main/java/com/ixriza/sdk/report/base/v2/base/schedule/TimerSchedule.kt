/*
 * Repeats a report for one config on a fixed period in a coroutine on sdkScope's IO dispatcher.
 * schedule replaces any running loop with a new one, and destroy cancels and clears it.
 */
package com.ixriza.sdk.report.base.v2.base.schedule

import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class TimerSchedule(report: AbsReport) : AbsSchedule(report) {

    protected var job: Job? = null

    override fun destroy() {
        logi("TimerSchedule","destroy $job")
        tryCatch({
            job?.cancel()
            job = null
        })
    }

    override fun schedule(config: DataTransHubConfig) {
        tryCatch({
            // Cancelling the old job before launching keeps at most one loop alive per instance.
            job?.cancel()
            logi("TimerSchedule","schedule ${config.period} ${config.name}")
            job = sdkScope.launch(Dispatchers.IO) {
                while (isActive) {
                    logi("TimerSchedule","isActive $isActive $job ${config.name} ${config.period}")
                    // The period is in seconds. For example, a period of 30 waits 30,000 ms, so
                    // the first report comes one full period after scheduling rather than at once.
                    delay(config.period * 1000L)
                    logi("TimerSchedule","report ${config.period} $job ${config.name} ")
                    report(config)
                }
            }
        })

    }
}
