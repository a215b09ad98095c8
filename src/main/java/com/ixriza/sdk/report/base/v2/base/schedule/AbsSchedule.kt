package com.ixriza.sdk.report.base.v2.base.schedule

import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig

/**
 * A trigger that sends one batch of stored events through its report manager.
 */
abstract class AbsSchedule(private val upload: AbsReport) {

    abstract fun schedule(config: DataTransHubConfig)

    abstract fun destroy()

    suspend fun report(config: DataTransHubConfig) {
        val count = upload.reportBySchedule(config)
        logi("AbsSchedule", "report ${config.name} sent $count")
    }
}

internal fun logi(tag: String, msg: String) {
    LogUtil.d(tag, msg)
}
