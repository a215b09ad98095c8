/*
 * Initializes the core module from the SDK config. It settles the game app token, language and
 * channel on IxriZaCore, starts the SDK, and then reports signing info and recent process exit
 * reasons. A missing appInfo node stops initialization with IllegalArgumentException after logging
 * through safeLog. So does an id or key that is empty both on IxriZaCore and in the config. The
 * init(Context) hook does nothing.
 */
package com.ixriza.sdk.core

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.config.SDKConfig
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.manager.AppInfoReportManager
import org.json.JSONObject
import java.util.HashMap

class CoreModuleService : IModuleService {

    override fun init(context: Context) {

    }

    override fun initModule(activity: Activity, sdkConfig: SDKConfig) {
        val appInfo = sdkConfig.appInfo
        if (appInfo != null) {
            // A token already set on IxriZaCore wins. The config is used only when it supplies both
            // the id and the key.
            if (!TextUtils.isEmpty(IxriZaCore.gameAppId()) && !TextUtils.isEmpty(IxriZaCore.gameAppKey())) {
                // ok
            } else if (!TextUtils.isEmpty(appInfo.appId) && !TextUtils.isEmpty(appInfo.appKey)) {
                IxriZaCore.setGameAppToken(appInfo.appId, appInfo.appKey)
            } else {
                safeLog("配置文件内容异常，AppId 或 AppKey 为空")
                throw IllegalArgumentException("AppId 和 AppKey 不能为空！！！")
            }
            // Reached only once a token is known, because every branch without one has already
            // thrown.
            IxriZaCore.initGameLanguage(activity.application)

            // The config channel applies only when no channel is set yet. A non-empty joint
            // channel from SDKConfigManager then replaces it.
            if (TextUtils.isEmpty(IxriZaCore.gameChannel()) && !TextUtils.isEmpty(appInfo.channel)) {
                IxriZaCore.setGameChannel(appInfo.channel)
                val jointChannel = SDKConfigManager.getJointChannel()
                if (!TextUtils.isEmpty(jointChannel)) {
                    IxriZaCore.setGameChannel(jointChannel)
                }
            }

            IxriZaCore.initSdk(activity)
            // 上报签名
            AppInfoReportManager.reportSign(activity.applicationContext)
            reportExitInfo(activity)
        } else {
            safeLog("配置文件内容异常，appInfo节点错误")
            throw IllegalArgumentException("请检查onemt-sdk-config.json配置文件的appInfo内容是否正确！")
        }
    }

    private fun safeLog(what: String) {
        // Logging failures are caught and written to LogUtil, so they cannot replace the
        // IllegalArgumentException thrown right after.
        try {
            val event = HashMap<String, String>()
            event["where"] = "CoreModuleService|initModule"
            event["what"] = what
            IxriZaLogger.logInfo("common", "sdkConfig", event)
        } catch (e: Throwable) {
            LogUtil.e(Log.getStackTraceString(e))
        }
    }

    private fun reportExitInfo(context: Context) {
        // getHistoricalProcessExitReasons exists from API 30, so older devices skip this report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val exitInfoList =
                    activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 20)
                if (exitInfoList.isNotEmpty()) {
                    LogUtil.i(exitInfoList.toString())
                    val event: MutableMap<String, Any> = HashMap(2, 1.0f)
                    val jsonObject = JSONObject()
                    for (exitInfo in exitInfoList) {
                        // Entries are keyed by timestamp, so exits sharing a timestamp keep only
                        // the last one written.
                        jsonObject.put(exitInfo.timestamp.toString(), exitInfo.toString())
                    }
                    event["exitInfoList"] = jsonObject.toString()
                    IxriZaLogger.logInfo("common", "exitInfo", event, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
