/*
 * Entry point for events stored and uploaded under the "sdk" config name. It wires one database
 * manager, one report manager and one schedule strategy into a single chain. init registers the
 * strategy with ScheduleManager, and each report call reads the current "sdk" config from
 * ConfigManager and hands the event to the report manager.
 */
package com.ixriza.sdk.report.base.v2.sdk

import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager
import com.ixriza.sdk.report.base.v2.base.core.ScheduleManager
import com.ixriza.sdk.report.base.v2.base.schedule.ScheduleStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SDKDataTransHub {

    private const val TAG = "SDKDataTransHub"
    private const val CONFIG_NAME = "sdk"

    /**
     * Built lazily on first use; the report manager and strategy below both receive this same
     * instance.
     */
    private val dbManager by lazy { SDKDBManager() }
    private val reportManager by lazy { SDKReportManager(dbManager) }
    private val scheduleStrategy by lazy { ScheduleStrategy(dbManager, reportManager) }

    @JvmStatic
    fun init() {
        // Registration runs on an IO coroutine, so init returns before the strategy is registered.
        sdkScope.launch(Dispatchers.IO) {
            ScheduleManager.registerReportStrategy(CONFIG_NAME, scheduleStrategy)
        }
    }

    @JvmStatic
    fun report(eventName: String, eventArgs: Map<String, Any>) {
        reportManager.report(ConfigManager.getScheduleConfig(CONFIG_NAME), eventName, eventArgs)
    }

    @JvmStatic
    fun reportPay(eventName: String, cxt: Map<String, Any>, zoneID: String?, roleId: String) {
        reportManager.reportPay(ConfigManager.getScheduleConfig(CONFIG_NAME), eventName, cxt, zoneID, roleId)
    }

    @JvmStatic
    fun report(eventName: String, eventArgs: String, where: String, bizType: String, isCrypto: Boolean) {
        reportManager.report(
            ConfigManager.getScheduleConfig(CONFIG_NAME),
            eventName,
            eventArgs,
            where,
            bizType,
            isCrypto
        )
    }
}
