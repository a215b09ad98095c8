package com.ixriza.sdk.report.base.v2.base.core

import com.ixriza.sdk.report.base.v2.base.IStrategy
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig

/**
 * Strategies are keyed by name; isRunning records whether startSchedule has run since the last
 * destroy.
 */
object ScheduleManager {

    private var isRunning: Boolean = false

    private val scheduleStrategies = HashMap<String, IStrategy>()

    fun destroy() {
        scheduleStrategies.forEach {
            it.value.destroy()
        }
        isRunning = false
    }

    fun registerReportStrategy(name: String, strategy: IStrategy) {
        // While running, a new strategy is started immediately; registering another instance under
        // a name destroys the previous one first. The same instance again changes nothing.
        if (isRunning && scheduleStrategies[name] !== strategy) {
            scheduleStrategies[name]?.destroy()
            strategy.start(ConfigManager.getScheduleConfig(name))
        }
        scheduleStrategies[name] = strategy
    }

    fun startSchedule() {
        // Destroying first means a repeated call restarts every strategy instead of starting it
        // twice.
        destroy()
        scheduleStrategies.forEach {
            it.value.start(ConfigManager.getScheduleConfig(it.key))
        }
        isRunning = true
    }

    fun unRegisterReportStrategy(name: String) {
        if (scheduleStrategies.containsKey(name)) {
            // Removal also calls destroy on the strategy.
            scheduleStrategies.remove(name)?.destroy()
        }
    }

    fun updateConfig(config: DataTransHubConfig) {
        scheduleStrategies[config.name]?.start(config)
    }
}
