/*
 * Implements UserService by logging each call and forwarding it. Login and logout go to
 * UserRepository, exit goes to QuickSDKCore, and the callback listener goes to the
 * UserCallbackManager singleton.
 */
package com.ixriza.sdk.user.base

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ixriza.sdk.core.quick.QuickSDKCore
import com.ixriza.sdk.service.provider.UserService
import com.ixriza.sdk.user.base.repository.UserRepository
import com.ixriza.sdk.user.quick.StringFog

internal class UserServiceImpl : UserService {
    private val TAG = StringFog.decrypt("")

    override fun init(context: Context) {
        Log.i(TAG, StringFog.decrypt(""))
        // QuickSDK's notifiers are set as soon as the service exists, not at the first login.
        UserRepository.setupCallbackHandler()
    }

    override fun login(activity: Activity) {
        Log.i(TAG, StringFog.decrypt(""))
        UserRepository.login(activity)
    }

    override fun logout(activity: Activity) {
        Log.i(TAG, StringFog.decrypt(""))
        UserRepository.logout(activity)
    }

    override fun exit(activity: Activity) {
        Log.i(TAG, StringFog.decrypt(""))
        // When isShowExitDialog is false, exit only logs and does nothing else.
        if (QuickSDKCore.isShowExitDialog()) {
            QuickSDKCore.exit(activity);
        }
    }

    override fun setOnUserCallbackListener(listener: OnUserCallbackListener) {
        // The listener is held by the shared UserCallbackManager instance rather than by this
        // service.
        UserCallbackManager.getInstance().setOnUserCallbackListener(listener)
    }
}
