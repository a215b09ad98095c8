/*
 * Connects the QuickSDK user flow to this SDK's own account handling. Notifiers are registered
 * when the object is first used. They send QuickSDK login, logout and account-switch results to
 * callbacks, logging and a server-side login. A successful QuickSDK login passes its uid, token
 * and user name to a thirdLogin request. The server's answer drives reporting and then either
 * calls the login-success callback directly or hands control to the real-name provider, which
 * calls that callback itself. Logout and a successful account switch share one teardown path that
 * clears account state and asks the game to reload.
 */
package com.ixriza.sdk.user.base.repository

import android.app.Activity
import android.util.Log

import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.R
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.http.SdkRequestBodyFactory
import com.ixriza.sdk.core.provider.ReportProvider
import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.service.eventbus.LoginEvent
import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.IdCardProviderService
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.UserCallbackManager
import com.ixriza.sdk.user.base.http.UserAccountSubscriber
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.quick.StringFog
import com.quicksdk.Extend
import com.quicksdk.QuickSDK
import com.quicksdk.User
import com.quicksdk.entity.UserInfo
import com.quicksdk.notifier.LoginNotifier
import com.quicksdk.notifier.LogoutNotifier
import com.quicksdk.notifier.SwitchAccountNotifier

import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch

/**
 * Singleton whose init block runs on first access, so calling login through it always finds the
 * notifiers already installed.
 */
object UserRepository {

    private val TAG = StringFog.decrypt("")

    init {
        setupCallbackHandler()
    }

    /**
     * Installs one anonymous notifier for each of login, logout and account switch; being
     * internal, it can be called again to install fresh ones.
     */
    internal fun setupCallbackHandler() {
        QuickSDK.getInstance().setLoginNotifier(object : LoginNotifier {
            override fun onCancel() {
                IxriZaLogger.logInfo(
                    StringFog.decrypt(""),
                    StringFog.decrypt(""),
                    mutableMapOf<String, Any>()
                )
                // A cancelled login is logged and forwarded to the user callbacks without any
                // server request.
                UserCallbackManager.getInstance().onUserLoginCancel()
            }

            override fun onFailed(message: String?, trace: String?) {
                // Null message or trace becomes an empty string, so the map passed to the logger
                // holds no null values.
                IxriZaLogger.logInfo(
                    StringFog.decrypt(""),
                    StringFog.decrypt(""),
                    mutableMapOf(
                        StringFog.decrypt("") to (message ?: ""),
                        StringFog.decrypt("") to (trace ?: "")
                    ),
                    null
                )
                UserCallbackManager.getInstance().onUserLoginFailed()
            }

            override fun onSuccess(userInfo: UserInfo?) {
                // Only a successful QuickSDK login reaches the server; a null userInfo still goes
                // through and sends empty uid, token and user name.
                requestServerLogin(userInfo)
            }
        })
        QuickSDK.getInstance().setLogoutNotifier(object : LogoutNotifier {
            override fun onSuccess() {
                handleLogout()
            }

            // A failed logout is only logged, and account state stays as it was.
            override fun onFailed(message: String?, trace: String?) {
                IxriZaLogger.logInfo(
                    StringFog.decrypt(""),
                    StringFog.decrypt(""),
                    mutableMapOf(
                        StringFog.decrypt("") to (message ?: ""),
                        StringFog.decrypt("") to (trace ?: "")
                    ),
                    null
                )
            }
        })
        QuickSDK.getInstance().setSwitchAccountNotifier(object : SwitchAccountNotifier {
            // A cancelled switch leaves the current session untouched.
            override fun onCancel() {
            }

            override fun onFailed(message: String?, trace: String?) {
                IxriZaLogger.logInfo(
                    StringFog.decrypt(""),
                    StringFog.decrypt(""),
                    mutableMapOf(
                        StringFog.decrypt("") to (message ?: ""),
                        StringFog.decrypt("") to (trace ?: "")
                    ),
                    null
                )
            }

            // A successful switch is handled exactly like a logout, so the old session is torn
            // down before the new account signs in.
            override fun onSuccess(userInfo: UserInfo?) {
                handleLogout()
            }
        })
    }

    internal fun handleLogout() {
        // The event is posted first, then stored account data is cleared.
        EventBus.getDefault().post(LoginEvent(5))
        AccountManager.getInstance().clear()
        // Core release, game user info reset and the reload request happen only when a listener is
        // registered; otherwise only the event and the account clear take place.
        UserCallbackManager.getInstance().onUserCallbackListener?.run {
            IxriZaCore.release()
            IxriZaCore.clearGameUserInfo()
            onUserReload()
        }
    }

    /**
     * The login result arrives later through the login notifier; only exceptions thrown while
     * starting it are caught here and reported as a failed login.
     */
    fun login(activity: Activity) {
        try {
            User.getInstance().login(activity)
            Log.i(TAG, StringFog.decrypt(""))
        } catch (e: Exception) {
            Log.e(TAG, StringFog.decrypt("") + e.message, e)
            UserCallbackManager.getInstance().onUserLoginFailed()
        }
    }

    /**
     * The result comes back through the logout notifier, which runs handleLogout on success;
     * thrown exceptions are swallowed so callers never see them.
     */
    fun logout(activity: Activity) {
        try {
            User.getInstance().logout(activity)
        } catch (e: Exception) {
            // logout failures are ignored
        }
    }

    internal fun requestServerLogin(userInfo: UserInfo?) {
        Log.i(TAG, StringFog.decrypt("") + userInfo?.uid)
        // The lambda builds the request parameters and returns the thirdLogin call, which execute
        // runs and delivers to the subscriber below.
        IxriZaHttp.execute(IxriZaCore.getGameActivity(), {
            HashMap<String, Any>().apply {
                put(StringFog.decrypt(""), StringFog.decrypt(""))
                put(StringFog.decrypt(""), Extend.getInstance().channelType)
                put(StringFog.decrypt(""), Extend.getInstance().parentChannelType)
                put(StringFog.decrypt(""), userInfo?.uid ?: "")
                put(StringFog.decrypt(""), userInfo?.token ?: "")
                put(
                    StringFog.decrypt(""),
                    userInfo?.userName ?: ""
                )
            }.also {
                Log.i(TAG, StringFog.decrypt("") + it)
            }.run {
                // Inside run the parameter map is this, and it is wrapped into the request body
                // for thirdLogin.
                UserBaseApiServiceFactory.getUserBaseApiService().thirdLogin(
                    SdkRequestBodyFactory.createRequestBodyForUC(this)
                )
            }
        }, object : UserAccountSubscriber() {
            override fun onParseAccountSuccess(accountInfo: AccountInfo?) {
                LogUtil.d("${StringFog.decrypt("")}${accountInfo?.isAdded} ${accountInfo?.registerChannel}")
                // The register report is sent only for a newly added account; a null accountInfo
                // skips it but still sends the login and performance reports.
                if (accountInfo?.isAdded == true) {
                    ReportProvider.reportRegisterCN(accountInfo.registerChannel, true)
                }
                ReportProvider.reportLogin()
                ReportProvider.reportPerformance(
                    StringFog.decrypt(""),
                    null,
                    StringFog.decrypt("")
                )
                // With the real-name module the provider decides: its pages, or the login success.
                val idCard = if (SDKConfigManager.hasAuthCNIntegrated()) ARouterUtil.navigation(IdCardProviderService::class.java) else null
                // idCard is null when the real-name module is not integrated or navigation finds
                // no provider, and then login success is reported at once.
                if (idCard == null) {
                    UserCallbackManager.getInstance().onUserLoginSuccess()
                } else {
                    // The success handler is set before the coroutine starts, so it is in place
                    // whenever the authentication lookup finishes; a missing userId is sent as an
                    // empty string.
                    idCard.generateTraceId()
                    idCard.setSuccessHandler { UserCallbackManager.getInstance().onUserLoginSuccess() }
                    sdkScope.launch { idCard.getAuthenticationInfo(accountInfo?.userId ?: "") }
                }
            }

            override fun onFailed(e: Throwable?) {
                ToastUtil.showToastShort(
                    IxriZaCore.getGameActivity(),
                    IxriZaCore.getApplicationContext().getString(R.string.sdk_hint_login_failed)
                )
                // After the toast, the channel session is also logged out; if that succeeds,
                // handleLogout runs through the logout notifier.
                logout(IxriZaCore.getGameActivity())
                LogUtil.e("${StringFog.decrypt("")}${
                    Log.getStackTraceString(e)
                }")
            }
        })
    }
}
