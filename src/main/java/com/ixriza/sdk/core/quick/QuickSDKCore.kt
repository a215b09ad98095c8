/*
 * Wraps the QuickSDK singletons for initialization, exit, and role-info upload. init must run
 * first: it sets debug mode, initializes the SDK against the game activity with the configured
 * product code and key, and registers an exit handler. Only after that does it set isInitialized.
 * exit, isShowExitDialog and uploadRoleInfo check that flag and log instead of calling QuickSDK
 * when it is false, and they catch Exception so SDK failures are logged rather than thrown.
 * quitGame either leaves exit to QuickSDK's own dialog or shows a local confirm dialog before
 * calling exit.
 */
package com.ixriza.sdk.core.quick

import android.app.Activity
import android.app.AlertDialog

import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfig
import com.quicksdk.QuickSDK
import com.quicksdk.Sdk
import com.quicksdk.User
import com.quicksdk.entity.GameRoleInfo
import com.quicksdk.notifier.ExitNotifier

/**
 * @description: QuickSDK 封装类
 */
object QuickSDKCore {
    private const val TAG = "QuickSDKCore"
    /**
     * Set only at the end of init, so it stays false if Sdk.init throws.
     */
    var isInitialized = false
        private set

    fun exit(activity: Activity?) {
        if (isAvailable() && isInitialized) {
            try {
                Sdk.getInstance().exit(activity)
                LogUtil.i(TAG, "QuickSDK exit called")
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to call QuickSDK exit: ${e.message}")
            }
        } else {
            LogUtil.w(TAG, "QuickSDK not available or not initialized, skipping exit")
        }
    }

    /**
     * Missing ids and names become "default", and balance and levels are fixed at "1".
     * roleCreateTime is the current time truncated to whole seconds, e.g. 5999 ms becomes "5".
     */
    fun getGameRoleInfo(
        serverId: String?,
        roleName: String?,
        roleId: String?
    ): GameRoleInfo {
        val gameRoleInfo = GameRoleInfo()
        gameRoleInfo.serverID = serverId ?: "default"
        gameRoleInfo.serverName = "default"
        gameRoleInfo.gameRoleName = roleName ?: "default"
        gameRoleInfo.gameRoleID = roleId ?: "default"
        gameRoleInfo.gameBalance = "1"
        gameRoleInfo.vipLevel = "1"
        gameRoleInfo.gameUserLevel = "1"
        gameRoleInfo.partyName = "default"
        gameRoleInfo.roleCreateTime = (System.currentTimeMillis() / 1000).toString()
        gameRoleInfo.gameRoleGender = "default"
        gameRoleInfo.gameRolePower = "1"
        gameRoleInfo.partyId = "default"
        gameRoleInfo.professionId = "default"
        gameRoleInfo.profession = "default"
        gameRoleInfo.partyRoleId = "default"
        gameRoleInfo.partyRoleName = "default"
        gameRoleInfo.friendlist = "default"

        return gameRoleInfo
    }

    /**
     * 初始化
     */
    fun init(sdkConfig: SDKConfig) {
        // QuickSDK debug mode is on whenever the HTTP environment is not in release mode.
        QuickSDK.getInstance().setDebugMode(!IxriZaCore.isHttpEnvironmentReleaseMode())
        LogUtil.e("QuickSDK init before")
        Sdk.getInstance().init(
            IxriZaCore.getGameActivity(), sdkConfig.quickSDK.productCode,
            sdkConfig.quickSDK.productKey
        )
        // On a successful exit, waits 1000 ms on the game activity's decor view before releasing
        // IxriZaCore and ending the process. Exceptions while posting are swallowed, and a failed
        // exit does nothing.
        QuickSDK.getInstance().setExitNotifier(object: ExitNotifier {
            override fun onSuccess() {
                try {
                    IxriZaCore.getGameActivity().window.decorView.postDelayed({
                        IxriZaCore.release()
                        System.exit(0)
                    }, 1000)
                } catch (e: Exception) {
                }
            }

            override fun onFailed(code: String?, message: String?) {

            }
        })
        LogUtil.e("QuickSDK init after")
        isInitialized = true
    }

    fun isAvailable(): Boolean {
        return true
    }

    /**
     * 调用QuickSDK的isShowExitDialog方法
     */
    fun isShowExitDialog(): Boolean {
        // Returns false both when the SDK is not ready and when the call throws, so callers cannot
        // tell these cases from a genuine false.
        if (isAvailable() && isInitialized) {
            try {
                val result = QuickSDK.getInstance().isShowExitDialog()
                LogUtil.i(TAG, "QuickSDK isShowExitDialog called, result: $result")
                return result
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to call QuickSDK isShowExitDialog: ${e.message}")
                return false
            }
        } else {
            LogUtil.w(TAG, "QuickSDK not available or not initialized, returning false")
            return false
        }
    }

    fun quitGame() {
        val activity = IxriZaCore.getGameActivity()
        // When QuickSDK provides its own exit dialog, exit is called at once. Otherwise a local
        // dialog asks first: only the positive button calls exit, and the negative button just
        // dismisses.
        if (QuickSDK.getInstance().isShowExitDialog) {
            Sdk.getInstance().exit(activity)
        } else {
            val builder =
                AlertDialog.Builder(activity)
            builder.setTitle("退出")
            builder.setMessage("是否退出游戏?")
            builder.setPositiveButton("确定") { _, _ ->
                Sdk.getInstance().exit(activity)
            }
            builder.setNegativeButton("取消", null)
            builder.show()
        }
    }

    /**
     * 上传角色信息到QuickSDK
     */
    fun uploadRoleInfo(
        activity: Activity?,
        serverId: String?,
        roleName: String?,
        roleId: String?,
        createRole: Boolean
    ) {
        // The logs print the raw nullable inputs, not the "default" substitutes that
        // getGameRoleInfo puts in the upload.
        if (isAvailable() && isInitialized) {
            try {
                val gameRoleInfo = getGameRoleInfo(serverId, roleName, roleId)
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, createRole)

                LogUtil.i(TAG, "QuickSDK uploadRoleInfo called")
                LogUtil.i(TAG, "Server: $serverId")
                LogUtil.i(TAG, "Role: $roleId ($roleName)")
                LogUtil.i(TAG, "CreateRole: $createRole")
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to upload role info: ${e.message}")
            }
        } else {
            LogUtil.w(TAG, "QuickSDK not available or not initialized, skipping role info upload")
        }
    }
}
