/*
 * Turns an RxJava observable of SdkHttpResult into one HttpResult for coroutine callers. execute
 * awaits the first emission and passes the URL-decoded rspData of a successful result to the
 * subclass's onSuccess. Every failure, whether transport, a server rtnCode or parsing, goes
 * through dispatchError. dispatchError sorts errors into network, business and other kinds, using
 * the overridable hooks for the message, the toast and exception conversion. Only onSuccess must
 * be implemented, and the other hooks have defaults.
 */
package com.ixriza.sdk.core.http

import android.text.TextUtils
import android.util.Log

import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.R
import com.ixriza.sdk.core.StringDecoder
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.core.util.NetWorkUtil

import io.reactivex.Observable

import java.net.URLDecoder

import kotlinx.coroutines.rx2.awaitSingle

/**
 * 网络结果处理
 * @param T 返回数据类型
 */
abstract class SdkHttpResultHandler<out T>(
    private val observable: Observable<SdkHttpResult>,
    private val showToast: Boolean = false,
) {

    private val UTF8 = StringDecoder.decode("")

    private val LOCAL_ERROR_MESSAGE = StringDecoder.decode("")

    /**
     * Carries a server rtnCode and message. dispatchError treats it as a server error and may
     * toast it.
     */
    class BusinessError(
        var rtnCode: String,
        var rtnMessage: String?,
    ) : Throwable(rtnMessage)

    class NetworkError(
        var msg: String?,
    ) : Throwable(msg)

    /**
     * 处理成功返回
     */
    protected abstract fun onSuccess(data: String): HttpResult.Success<T>

    protected open fun getServerErrorMsg(rtnCode: String?, rtnMsg: String?): String? {
        return rtnMsg
    }

    /**
     * Ignores the error and always returns the connection-error string resource, looked up through
     * the game activity.
     */
    protected open fun getNetworkErrorMsg(error: Throwable?): String? {
        val activity = IxriZaCore.getGameActivity()
        return activity.getString(R.string.sdk_internet_connection_error_tooltip)
    }

    /**
     * 服务器返回错误时显示的Toast文案
     */
    protected open fun handleShowServerErrorToast(exceptionRtnCode: String?, rtnMessage: String?) {
        ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), rtnMessage)
    }

    protected open fun convertException(error: Throwable): Throwable {
        return error
    }

    /**
     * Each failure is turned into an HttpResult.Error by dispatchError instead of propagating to
     * the caller.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(): HttpResult<T> {
        val result: SdkHttpResult
        try {
            // awaitSingle takes the first emitted item. An empty observable or an upstream error
            // throws here and is dispatched as an error.
            result = observable.awaitSingle()
        } catch (e: Throwable) {
            return dispatchError(e)
        }
        try {
            if (result.isSuccess()) {
                try {
                    // 解码rspData字段
                    val dataStr = result.rspData.toString()
                    // An empty rspData string skips URL decoding and hands onSuccess an empty
                    // string. Otherwise percent escapes are decoded, and a plus sign becomes a
                    // space.
                    val json = if (TextUtils.isEmpty(dataStr)) "" else URLDecoder.decode(dataStr, StringDecoder.decode(""))
                    return onSuccess(json)
                } catch (throwable: Throwable) {
                    // Any decoding or onSuccess failure is logged with the raw result and stack
                    // trace. The logging has its own catch, so a logger failure cannot replace the
                    // original outcome, which is a BusinessError with a fixed code and the
                    // failed-to-retrieve-data text.
                    try {
                        val extras = HashMap<String, String>()
                        extras[StringDecoder.decode("")] = StringDecoder.decode("")
                        extras[StringDecoder.decode("")] = result.toString()
                        extras[StringDecoder.decode("")] = Log.getStackTraceString(throwable)
                        IxriZaLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""), extras)
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                    val rtnCode = StringDecoder.decode("")
                    val gameActivity = IxriZaCore.getGameActivity()
                    val tips = gameActivity.getString(R.string.sdk_failed_to_retrieve_data_tooltip)
                    return dispatchError(BusinessError(rtnCode, tips))
                }
            } else {
                try {
                    val extra = HashMap<String, String>()
                    extra[StringDecoder.decode("")] = StringDecoder.decode("")
                    extra[StringDecoder.decode("")] = result.toString()
                    IxriZaLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""), extra)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                // Non-success results pass the server's own rtnCode and rtnMsg through unchanged
                // as a BusinessError.
                val code = result.rtnCode
                val msg = result.rtnMsg
                return dispatchError(BusinessError(code, msg))
            }
        } catch (e: Throwable) {
            // Catches what the inner handlers do not, such as a throw from isSuccess or from the
            // resource lookup in the parse-failure branch.
            return dispatchError(e)
        }
    }

    /**
     * 统一错误处理
     * 仅服务器错误在开启showToast时弹Toast提示
     */
    private fun dispatchError(error: Throwable): HttpResult.Error<T> {
        try {
            // The network check runs before the BusinessError check, so anything NetWorkUtil
            // classifies as a network exception is reported as a NetworkError.
            return if (NetWorkUtil.isNetworkException(error)) {
                val errorMsg = getNetworkErrorMsg(error)
                // 网络层异常
                HttpResult.Error(NetworkError(errorMsg), errorMsg ?: "")
            } else if (error is BusinessError) {
                // 服务器错误
                val msg = getServerErrorMsg(error.rtnCode, error.message)
                // A toast needs showToast plus a non-empty code and message. The returned message
                // still comes from getServerErrorMsg, which by default is the raw rtnMsg, because
                // Throwable's message is the rtnMessage passed in.
                if (showToast && !TextUtils.isEmpty(error.rtnCode) && !TextUtils.isEmpty(error.message)) {
                    handleShowServerErrorToast(error.rtnCode, error.message)
                }
                HttpResult.Error(error, msg ?: "")
            } else {
                val errorMessage = error.message
                // Other errors keep their own message, but the returned throwable comes from
                // convertException, which by default returns the error unchanged.
                HttpResult.Error(convertException(error), errorMessage ?: "")
            }
        } catch (error: Throwable) {
            // If a hook such as getNetworkErrorMsg throws, that new exception, not the original
            // one, is logged and becomes the returned error.
            IxriZaLogger.logError(StringDecoder.decode(""), error)
            val errorMessage = error.message
            return HttpResult.Error(convertException(error), errorMessage ?: "")
        }
    }

}
