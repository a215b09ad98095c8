package com.ixriza.sdk.report.base.v2.base

import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig

/**
 * A reporting strategy that ScheduleManager starts with its config and destroys in the background.
 */
interface IStrategy {
    fun start(config: DataTransHubConfig)

    fun destroy()
}
