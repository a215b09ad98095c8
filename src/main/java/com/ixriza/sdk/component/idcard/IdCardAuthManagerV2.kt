/*
 * Runs real-name identity checks for a logged-in user and turns the server's answer into game
 * access. It asks the remote source first and falls back to the local cache when the remote call
 * fails or returns no data. checkAuthResult sorts each result into a response code and starts the
 * matching anti-addiction flow, auth flow or dialog. Callers treat any code no greater than
 * ENTER_GAME_LIMITED as admission and call the success handler. Countdown state comes from
 * classified results and from CountDownEvent posts, and it is forwarded to the registered
 * listener. init must supply a context before any toast can show.
 */
package com.ixriza.sdk.component.idcard

import android.content.Context
import android.text.TextUtils

import com.ixriza.sdk.callback.account.IdCardAuthListener
import com.ixriza.sdk.component.idcard.data.source.AuthDataSource
import com.ixriza.sdk.component.idcard.data.source.local.AuthLocalDataSource
import com.ixriza.sdk.component.idcard.data.source.remote.AuthRemoteDataSource
import com.ixriza.sdk.component.idcard.event.AuthEventAnalytics
import com.ixriza.sdk.component.idcard.event.CountDownEvent
import com.ixriza.sdk.component.idcard.model.RealNameAuthResult
import com.ixriza.sdk.component.idcard.model.RespCodes
import com.ixriza.sdk.component.idcard.pages.RestrictedPage
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.http.SdkHttpResultHandler
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.service.provider.IdCardProviderService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 实名认证相关管理类(新版)
 */
internal class IdCardAuthManagerV2 : IdCardProviderService {
    /**
     * Stays null until init runs, and both showToast overloads do nothing while it is null.
     */
    private var context: Context? = null
    /**
     * Non-pending remote answers are written to localDataSource, which then backs up remote
     * queries that fail or return no data; setDataSource replaces both sources.
     */
    private var remoteDataSource: AuthDataSource = AuthRemoteDataSource()
    private var localDataSource: AuthDataSource = AuthLocalDataSource()
    /**
     * While null, notifyCountDown still updates the two countdown fields but reports to no one.
     */
    private var idCardAuthListener: IdCardAuthListener? = null
    /**
     * Called each time a query or submission is classified to a code no greater than
     * ENTER_GAME_LIMITED.
     */
    private var sucHandler: (() -> Unit)? = null
    /**
     * AuthResultHandlerFactory supplies an AuthResultHandler until setAntiAddictionFlow sets
     * another one.
     */
    private var authResultHandler by AuthResultHandlerFactory()
    private var needShowCountDown = false
    /**
     * showIdCardAuthCountDown shows the countdown dialog only while this is positive and the
     * restricted page otherwise.
     */
    private var countDown = 0

    /**
     * Registering at construction lets onCountDownUpdated receive CountDownEvent posts from then
     * on.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The checks run in a fixed order: failed authentication, then adult, then minor with time
     * left, then minor with none. For example, a minor with countdown 0 gets EXIT_GAME_TIMEDOUT
     * and a dialog, and the countdown is reset to 0.
     */
    private fun checkAuthResult(
        loginCode: String,
        result: RealNameAuthResult,
        isInAuth: Boolean = false
    ): Byte {
        return if (result.isAuthenticateFailed) {
            notifyCountDown(0, false)
            startAuthFlow()
            RespCodes.NEED_AUTH
        } else {
            if (result.isAdultPerson) {
                notifyCountDown(0, false)
                startAntiAddiction(loginCode, true, result.countdown)
                RespCodes.ENTER_GAME_NORMAL
            } else {
                // Only this branch leaves countDown as it was, so a value set by an earlier
                // CountDownEvent stays in place.
                if (result.countdown > 0) {
                    startAntiAddiction(loginCode, false, result.countdown)
                    RespCodes.ENTER_GAME_LIMITED
                } else {
                    notifyCountDown(0, false)
                    // Only the submission path passes true, so a timed-out minor who just
                    // submitted sees the minors dialog instead of the offline dialog.
                    if (isInAuth) {
                        showAuthMinorsDialog()
                    } else {
                        showOfflineDialog()
                    }
                    RespCodes.EXIT_GAME_TIMEDOUT
                }
            }
        }
    }

    private fun handleGetAuthenticationInfoSuccessResult(
        loginCode: String,
        result: HttpResult.Success<RealNameAuthResult>
    ): Boolean {
        // With no data the method returns false, and getAuthenticationInfo then tries the cache.
        val realNameResult = result.data ?: return false
        AuthEventAnalytics.recordGetAuthenticationInfoResult("", realNameResult)
        // Pending answers are not stored, so the cache keeps whatever was saved for this loginCode
        // before.
        if (realNameResult.status != RespCodes.BUSINESS_AUTH_PENDING) {
            localDataSource.saveAuthResult(loginCode, result.json)
        }
        // The method returns true even when the code does not admit the user, because
        // checkAuthResult has already started the flow or dialog, and the cache is not consulted.
        if (checkAuthResult(loginCode, realNameResult) <= RespCodes.ENTER_GAME_LIMITED) {
            sucHandler?.invoke()
        }
        return true
    }

    private suspend fun handleGetAuthenticationInfoWithCache(loginCode: String, result: HttpResult<RealNameAuthResult>) {
        val localResult = localDataSource.getAuthenticationInfo(loginCode)
        // The local result is expected to be a Success, whose data is null when nothing is cached.
        val cacheData = (localResult as HttpResult.Success<RealNameAuthResult?>).data
        // This stays null when the remote call succeeded but carried no data, so the neterr
        // records then have no message.
        val error = (result as? HttpResult.Error)?.exception
        if (cacheData != null) {
            if (checkAuthResult(loginCode, cacheData) <= RespCodes.ENTER_GAME_LIMITED) {
                AuthEventAnalytics.recordGetAuthenticationInfoResult(
                    result = "success",
                    successMsg = "cache success"
                )
                sucHandler?.invoke()
            } else {
                // Here checkAuthResult has already reacted, so only the failure is recorded.
                AuthEventAnalytics.recordGetAuthenticationInfoResult(
                    result = "neterr",
                    errMsg = error?.message
                )
            }
        } else {
            AuthEventAnalytics.recordGetAuthenticationInfoResult(
                result = "neterr",
                errMsg = error?.message
            )
            // With neither server data nor cache, the user sees the API error dialog.
            showApiErrorDialog()
        }
    }

    private fun handleSubmitAuthenticationSuccess(loginCode: String, result: HttpResult.Success<RealNameAuthResult>): Boolean {
        val serverData = result.data
        AuthEventAnalytics.recordAuthenticateResult(
            source = "server",
            result = "",
            authResult = serverData
        )
        // A null body also counts as not pending, so its raw json is saved too.
        if (serverData?.status != RespCodes.BUSINESS_AUTH_PENDING) {
            localDataSource.saveAuthResult(loginCode, result.json)
        }
        when(serverData?.status) {
            RespCodes.BUSINESS_AUTH_SUCCESS,
            RespCodes.BUSINESS_AUTH_PENDING -> {
                // Passing true means a timed-out minor sees the minors dialog right after
                // submitting.
                val checkResult = checkAuthResult(loginCode, serverData, true)
                if (checkResult <= RespCodes.ENTER_GAME_LIMITED) {
                    sucHandler?.invoke()
                    return true
                }
            }
            else -> {
                // Any other status, including null data, shows the no-response toast and the
                // method returns false.
                showToast(messageResId = R.string.sdk_hint_no_response)
            }
        }
        return false
    }

    /**
     * Keeps the fields and the listener in step, so needShowIdCardAuthCountDown matches the last
     * value reported.
     */
    private fun notifyCountDown(countDown: Int, needShowCountDown: Boolean) {
        this.needShowCountDown = needShowCountDown
        this.countDown = countDown
        idCardAuthListener?.onCountDownUpdated(countDown, needShowCountDown)
    }

    private fun showApiErrorDialog() {
        // The handler is nullable, so this and the other delegating helpers do nothing when it is
        // null.
        authResultHandler?.showApiErrorDialog()
    }

    private fun showAuthMinorsDialog() {
        authResultHandler?.showAuthMinorsDialog()
    }

    private fun showMinorCountDownDialog(countDown: Int) {
        authResultHandler?.showAuthMinorsCountDownDialog(countDown)
    }

    private fun showOfflineDialog() {
        authResultHandler?.showOfflineDialog()
    }

    private fun showToast(
        message: String,
        fallbackMessage: String = ""
    ) {
        // No toast appears before init supplies a context. An empty message falls back to
        // fallbackMessage, and if both are empty nothing shows.
        context?.let {
            if(!TextUtils.isEmpty(message)) {
                ToastUtil.showToastLong(it, message)
            } else if(!TextUtils.isEmpty(fallbackMessage)) {
                ToastUtil.showToastLong(it, fallbackMessage)
            }
        }
    }

    private fun showToast(
        messageResId: Int,
        fallbackResId: Int = -1
    ) {
        context?.let {
            // Resource ids of 0 or less count as absent, which is why the fallback default is -1.
            if (messageResId > 0) {
                ToastUtil.showToastLong(it, messageResId)
            } else if (fallbackResId > 0) {
                ToastUtil.showToastLong(it, fallbackResId)
            }
        }
    }

    private fun startAntiAddiction(loginCode: String, isAdult: Boolean, countdown: Int) {
        authResultHandler?.startAntiAddiction(loginCode, isAdult, countdown)
    }

    private fun startAuthFlow() {
        authResultHandler?.startAuthFlow()
    }

    @Throws(IllegalAccessException::class)
    override fun authenticationStatus(loginCode: String): Int {
        return localDataSource.authenticationStatus(loginCode)
    }

    override fun generateTraceId() {
        AuthEventAnalytics.generateTraceId()
    }

    /**
     * A Success without data falls back to the cache just as an Error does, through the false
     * return.
     */
    override suspend fun getAuthenticationInfo(loginCode: String) {
        AuthEventAnalytics.writeEventToBigData("queryauthentication", mutableMapOf())
        val remoteResult = remoteDataSource.getAuthenticationInfo(loginCode)
        if (remoteResult is HttpResult.Success) {
            if (!handleGetAuthenticationInfoSuccessResult(loginCode, remoteResult)) {
                handleGetAuthenticationInfoWithCache(loginCode, remoteResult)
            }
        } else {
            handleGetAuthenticationInfoWithCache(loginCode, remoteResult)
        }
    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun needShowIdCardAuthCountDown(): Boolean {
        return this.needShowCountDown
    }

    /**
     * Delivered on the main thread. For example, countdownInSeconds 90 with countdownInMinutes 1
     * stores 90 and shows the countdown, while 30 with 0 minutes stores 30 but sets the flag to
     * false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountDownUpdated(countDown: CountDownEvent) {
        notifyCountDown(countDown.countdownInSeconds, countDown.countdownInMinutes > 0)
    }

    override fun registerIdCardAuthListener(listener: IdCardAuthListener) {
        idCardAuthListener = listener
    }

    /**
     * Later classifications start their flows and dialogs on the given handler.
     */
    internal fun setAntiAddictionFlow(authResultHandler: IAuthResultHandler) {
        this.authResultHandler = authResultHandler
    }

    /**
     * Both sources are replaced together, and later queries, submissions and cache writes use the
     * new ones.
     */
    internal fun setDataSource(
        localDataSource: AuthDataSource,
        remoteDataSource: AuthDataSource
    ) {
        this.remoteDataSource = remoteDataSource
        this.localDataSource = localDataSource
    }

    override fun setSuccessHandler(sucHandler: (() -> Unit)?) {
        this.sucHandler = sucHandler
    }

    override fun showIdCardAuthCountDown() {
        // The stored countDown decides the view, for example 0 after an adult result leads to
        // RestrictedPage.
        if (countDown > 0) {
            showMinorCountDownDialog(countDown)
        } else {
            RestrictedPage.show()
        }
    }

    override suspend fun submitAuthenticationInfo(
        loginCode: String,
        name: String,
        idNO: String
    ): Boolean {
        // The client success event is recorded before the request is sent, so the outcome is
        // logged separately below.
        AuthEventAnalytics.recordAuthenticateResult(
            source = "client",
            result = "success"
        )
        val result = remoteDataSource.submitAuthenticationInfo(loginCode, name, idNO)
        when(result) {
            is HttpResult.Success -> {
                return handleSubmitAuthenticationSuccess(loginCode, result)
            }
            is HttpResult.Error -> {
                // Every error branch records an event, shows a toast and ends at the false return.
                when (val e = result.exception) {
                    is SdkHttpResultHandler.NetworkError -> {
                        AuthEventAnalytics.recordAuthenticateResult(
                            source = "client",
                            result = "neterr",
                            errMsg = e.message
                        )
                        showToast(messageResId = R.string.sdk_hint_no_signal)
                    }
                    is SdkHttpResultHandler.BusinessError-> {
                        AuthEventAnalytics.recordAuthenticateResult(
                            source = "server",
                            result = e.rtnCode,
                            errMsg = e.rtnMessage
                        )
                        // A null server message becomes empty, and the String overload's empty
                        // fallback then shows nothing.
                        showToast(message = e.rtnMessage ?: "")
                    }
                    else -> {
                        AuthEventAnalytics.recordAuthenticateResult(
                            source = "client",
                            result = "unknown",
                            errMsg = e?.message
                        )
                        showToast(messageResId = R.string.sdk_hint_no_signal)

                    }
                }
            }
        }
        return false
    }

    /**
     * Later countdown updates still change the fields but reach no listener.
     */
    override fun unRegisterIdCardAuthListener() {
        idCardAuthListener = null
    }
}
