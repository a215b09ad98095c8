/*
 * Connects JPush to the SDK's push layer as a BasePush channel named "jpush". registerToken reads
 * the JPUSH_APPKEY meta-data from the game activity's application info and asks JPushUPSManager
 * for a token. On return code 0 the token goes to PushManager together with this channel; any
 * other code is logged with the token. fetchToken returns JPush's registration ID for the
 * application.
 */
package com.ixriza.sdk.push.jpush

import android.content.Context
import android.content.pm.PackageManager
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.push.base.BasePush
import com.ixriza.sdk.push.base.PushManager
import kotlin.jvm.JvmStatic

object JPushChannel: BasePush() {

    @Volatile
    private var registered = false

    @JvmStatic
    fun updateDebugMode(applicationContext:Context?) {
        // Debug mode is on whenever the HTTP environment is not in release mode.
        JPushInterface.setDebugMode(!IxriZaCore.isHttpEnvironmentReleaseMode())
    }

    override fun fetchToken(): String {
        return JPushInterface.getRegistrationID(IxriZaCore.getApplication())
    }

    @JvmStatic
    fun registerToken(gotToken: Boolean) {
        // The volatile registered flag makes the request run at most once per process; it is set
        // right after the request is issued, before its callback reports any result.
        if (gotToken && !registered) {
            val activity = IxriZaCore.getGameActivity()
            // A null activity or a missing meta-data entry gives an empty app key.
            val appKey = activity?.packageManager?.getApplicationInfo(activity.packageName,
                PackageManager.GET_META_DATA)?.metaData?.getString("JPUSH_APPKEY") ?: ""
            JPushUPSManager.registerToken(activity, appKey, "", "") { result: TokenResult ->
                LogUtil.e("JPush", "code:${result.returnCode} token:${result.token}")
                if (result.returnCode == 0) {
                    PushManager.getInstance().registerPushInstance(this, result.token)
                } else{
                    IxriZaLogger.logInfo(
                        "common",
                        "JPush",
                        mapOf(
                            "code" to result.returnCode.toString(),
                            "token" to result.token
                        )
                    )
                }
            }
            registered = true
        }
    }

    override fun getPushChannel(): String {
        return "jpush"
    }
}
