/*
 * Connects Bugly crash reporting to the consent-driven module lifecycle. initModule starts Bugly
 * only when getAgree() is true, and updateConsent later either starts it with the application
 * context or closes it. Both start paths go through initBugly. initBugly skips devices with a 16
 * KB memory page size and wraps setup in tryCatch, so a setup failure is logged through
 * IxriZaLogger instead of being thrown.
 */
package com.ixriza.sdk.crashlytics.bugly

import android.app.Activity
import android.content.Context
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.cmp.ICmpModuleService
import com.ixriza.sdk.core.config.SDKConfig
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.tencent.bugly.crashreport.CrashReport

class CrashlyticsBuglyModuleService : ICmpModuleService() {

    /**
     * Computed once, on first access. It is true only when the reported page size is exactly 16384
     * bytes (16 * 1024).
     */
    private val is16KBDevice: Boolean by lazy {
        16 * 1024L == DeviceUtil.getPageSize()
    }

    override fun init(context: Context?) = Unit

    override fun initModule(activity: Activity?, sdkConfig: SDKConfig) {
        super.initModule(activity, sdkConfig)
        if (getAgree()) {
            initBugly(activity)
        }
    }

    /**
     * Granting consent runs initBugly with the application context. Revoking it calls closeBugly,
     * which shuts down reporting that is already running.
     */
    override fun updateConsent(agree: Boolean) {
        if (agree) {
            initBugly(IxriZaCore.getApplicationContext())
        } else {
            CrashReport.closeBugly()
        }
    }

    private fun initBugly(context: Context?) {
        tryCatch(
            tryBlock = {
                // Bugly is not initialized on devices with a 16KB page size.
                if (is16KBDevice) {
                    IxriZaLogger.logFatal("common", null, null, "bugly init failed", "16KB device is not supported by bugly")
                    // Returns only from the tryBlock lambda, so no UserStrategy is built and
                    // catchBlock does not run.
                    return@tryCatch
                }
                val strategy = CrashReport.UserStrategy(context)
                strategy.deviceID = IxriZaIdentifierV2.getInstance().deviceId
                strategy.deviceModel = DeviceUtil.getDeviceModel()
                strategy.appChannel = SDKConfigManager.getChannel()
                strategy.appVersion = IxriZaCore.getAppVersion()
                strategy.appPackageName = context?.packageName
                CrashReport.initCrashReport(IxriZaCore.getApplicationContext(), strategy)
                CrashReport.setIsDevelopmentDevice(context, !IxriZaCore.isHttpEnvironmentReleaseMode())
            },
            catchBlock = {
                IxriZaLogger.logFatal("common", it, null, "bugly init failed", it.message)
            }
        )

    }

}
