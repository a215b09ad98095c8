/*
 * Bridges game events to QuickSDK as a JointOperationProvider. The constructor installs a QuickSDK
 * init notifier that forwards success or failure to the callback stored by initJointOpSdk. init
 * registers the instance on the default EventBus, and initJointOpSdk initializes QuickSDKCore once
 * from the SDK config. Both event handlers run on the main thread, ignore events until
 * initialization has happened, read a createRole flag from a JSON extension and upload role info.
 */
package com.ixriza.sdk.core.quick

import android.content.Context

import com.ixriza.sdk.callback.jointop.JointOperationCallback
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.service.eventbus.GameOnlineEvent
import com.ixriza.sdk.service.eventbus.PlayerInfoUpdateEvent
import com.ixriza.sdk.service.provider.JointOperationProvider
import com.quicksdk.QuickSDK
import com.quicksdk.notifier.InitNotifier

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickSDKCoreService : JointOperationProvider {

    companion object {
        private const val TAG = "QuickSDKInitService"
    }

    private var callback: JointOperationCallback? = null
    private var isInit = false

    init {
        // The callback is read at notification time, so a result arriving while it is null is
        // dropped. On failure the code, not the message, is passed on, and an empty string is
        // passed when the code is null.
        QuickSDK.getInstance().setInitNotifier(object : InitNotifier {
            override fun onSuccess() {
                callback?.onInit(true, "")
            }

            override fun onFailed(code: String?, message: String?) {
                callback?.onInit(false, code ?: "")
            }
        })
    }

    /**
     * 上传角色信息到QuickSDK
     */
    private fun uploadRoleInfo(
        playerName: String,
        playerId: String,
        serverId: String,
        extension: String?,
        createRole: Boolean
    ) {
        // QuickSDKCore already catches its own SDK errors; this catch also covers fetching the
        // game activity, which runs before that call.
        try {
            QuickSDKCore.uploadRoleInfo(
                IxriZaCore.getGameActivity(),
                serverId,
                playerName,
                playerId,
                createRole,
            )
            LogUtil.i(TAG, "Role info uploaded via QuickSDK: $playerName ($playerId)")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to upload role info: ${e.message}")
        }
    }

    override fun init(context: Context?) {
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initJointOpSdk(callback: JointOperationCallback) {
        // isInit is set only after QuickSDKCore.init returns, so a throwing init, including a null
        // config hitting !!, leaves it false. A later call then retries and replaces the stored
        // callback.
        if (isInit) return
        this.callback = callback
        QuickSDKCore.init(SDKConfigManager.getSDKConfig()!!)
        isInit = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOnline(event: GameOnlineEvent) {
        if (!isInit) {
            LogUtil.w(TAG, "QuickSDK not initialized, skipping game online role info upload")
            return
        }

        try {
            val extension = IxriZaCore.getGamePlayerExtension()
            var createRole = false
            if (!extension.isNullOrEmpty()) {
                // An extension such as {"createRole":true} yields true. A missing key or any parse
                // or conversion error yields false.
                createRole = try {
                    GsonUtil.parseToJsonObject(GsonUtil.escape(IxriZaCore.getGamePlayerExtension()))
                        .get("createRole")?.asBoolean ?: false
                }catch (e: Exception){
                    false
                }
            }

            uploadRoleInfo(event.playerName, event.playerId, event.serverId, extension, createRole)
            LogUtil.i(TAG, "Role info uploaded via QuickSDK on game online: ${event.playerName} (${event.playerId})")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to upload role info on game online: ${e.message}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerInfoUpdate(event: PlayerInfoUpdateEvent) {
        if (!isInit) {
            LogUtil.w(TAG, "QuickSDK not initialized, skipping role info upload")
            return
        }

        try {
            var createRole = false
            if (!event.extension.isNullOrEmpty()) {
                // Same parsing rule as onGameOnline, applied to the event's own extension instead
                // of the global player extension.
                createRole = try {
                    GsonUtil.parseToJsonObject(GsonUtil.escape(event.extension.orEmpty()))
                        .get("createRole")?.asBoolean ?: false
                }catch (e: Exception){
                    false
                }
            }

            uploadRoleInfo(event.playerName, event.playerId, event.serverId, event.extension, createRole)
            LogUtil.i(TAG, "Role info uploaded via QuickSDK on player info update: ${event.playerName} (${event.playerId})")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to upload role info on player info update: ${e.message}")
        }
    }

    override fun quitGame() {
        QuickSDKCore.quitGame()
    }
}
