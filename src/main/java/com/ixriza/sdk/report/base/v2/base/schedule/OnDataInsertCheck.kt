package com.ixriza.sdk.report.base.v2.base.schedule

import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig

/**
 * Reports as soon as the pending (not uploaded or failed) count reaches the configured maximum.
 */
internal suspend fun CountSchedule.onDataInsertCheck(config: DataTransHubConfig) {
    val count = dbManager.getUnUploadAndFailedCount()
    // Reports once the backlog reaches maxSize, e.g. maxSize 50 fires at count 50.
    if (count >= config.maxSize) {
        report(config)
    }
}
