/*
 * Native half of a Flutter notice service. The public methods send named events to Flutter through
 * notifyEvent, usually with a uid/zone/server/lang map. The init block registers four handlers
 * that Flutter calls back into, and each handler returns an FLTCommonResult. Three nullable fields
 * hold at most one listener each: registering replaces the earlier one and unregistering sets it
 * to null. Several handlers need sdkCore.activity and silently do nothing when it is null.
 */
package com.ixriza.notice

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ixriza.sdk.entry.IxriZaCommunity
import com.ixriza.sdk.entry.OneMTFAQ
import com.ixriza.sdk.entry.IxriZaSupport
import com.ixriza.sdk.flutter.core.FLTCommonResult
import com.ixriza.sdk.flutter.core.FLTSDKService
import com.ixriza.sdk.flutter.core.OMTSDKCore
import org.json.JSONObject

class FLTSDKNoticeService(applicationContext: Context, sdkCore: OMTSDKCore) :
    FLTSDKService(applicationContext, sdkCore) {
    /**
     * Receives every click type that handleClick does not handle itself.
     */
    private var actionCallback: NoticeActionCallback? = null
    private var unreadListener: NoticeUnreadListener? = null
    /**
     * Set by showMaintainNoticeWithCallback and invoked by maintainNoticeStatusUpdated for each
     * later status push from Flutter.
     */
    private var maintainNoticeCallback: ((Map<String, Any>) -> Unit)? = null

    override val serviceName: String = "NoticeService"

    fun preload(uid: String?, zone: String?, server: String?, lang: String?) {
        val params = mapOf(
            "uid" to uid, "zone" to zone, "server" to server, "lang" to lang
        )
        notifyEvent("preload", params)
    }

    fun showMaintainNotice(
        uid: String, zone: String, server: String, lang: String,
        noticeStateCallback: NoticeStateCallback
    ) {
        val params = mapOf(
            "uid" to uid, "zone" to zone, "server" to server, "lang" to lang
        )
        notifyEvent("showMaintainNotice", params, object : FLTSDKServiceCallback() {
            // A map result with state "success" calls onSuccess, and any other non-null state
            // calls onError. A missing state or a non-map result calls neither, so the caller
            // hears nothing.
            override fun onServiceResult(methodName: String, result: Any) {
                if (result is Map<*, *>) {
                    val stateValue = result["state"] as String?
                    if (stateValue != null) {
                        if (stateValue == "success") {
                            noticeStateCallback.onSuccess()
                        } else {
                            noticeStateCallback.onError()
                        }
                    }
                }
            }

            override fun onServiceFailure(methodName: String) {
                noticeStateCallback.onError()
            }
        })
    }

    fun registerActionCallback(callback: NoticeActionCallback) {
        this.actionCallback = callback
    }

    fun unregisterActionCallback() {
        actionCallback = null
    }

    fun registerUnreadCountListener(listener: NoticeUnreadListener) {
        this.unreadListener = listener
    }

    fun unregisterUnreadCountListener() {
        unreadListener = null
    }


    /**
     * The "url" entry holds a JSON string with type and value. A missing url parses as "{}", which
     * gives type 0 and value "" and so falls through to actionCallback.doAction(0, ""). Malformed
     * JSON or a non-string url throws, and the exception is returned as a failure result.
     */
    private suspend fun handleClick(map: Map<String, *>): FLTCommonResult<*> {
        try {
            val url = map["url"] as String?
            Log.d(serviceName, "handleClick:$url")
            val jsonObject = JSONObject(url ?: "{}")
            val type = jsonObject.optInt("type")
            val value = jsonObject.optString("value")

            when (type) {
                // With an empty value, type 1 opens the community page, but only when an activity
                // exists. Otherwise the value is opened as an H5 page.
                1 -> {
                    if (TextUtils.isEmpty(value)) {
                        val context = sdkCore.activity
                        if (context != null) {
                            IxriZaCommunity.showCommunity(context)
                        }
                    } else {
                        IxriZaSupport.showH5Page(value)
                    }
                }

                // type 2 triggers no action here
                2 -> {}

                // Without an activity the link is dropped, but the handler still reports SUCCESS.
                4 -> {
                    val context = sdkCore.activity
                    if (context != null) {
                        IxriZaSupport.openLinkInBrowser(context, value)
                    }
                }

                else -> {
                    // Covers 0, 3 and any unknown type; with no registered callback the click is
                    // dropped.
                    actionCallback?.doAction(type, value)
                }
            }
        } catch (e: Exception) {
            return FLTCommonResult.failure<Any>(e)
        }

        return FLTCommonResult.SUCCESS
    }

    /**
     * Always reports SUCCESS to Flutter, even when the payload is rejected below.
     */
    private suspend fun maintainNoticeStatusUpdated(map: Map<String, *>): FLTCommonResult<*> {
        val result = map["data"]

        // a non-map payload or a missing callback is reported as invalid data
        @Suppress("UNCHECKED_CAST")
        (result as? Map<String, Any>)?.let { maintainNoticeCallback?.invoke(it) }
            ?: println("Invalid data received: $result")

        return FLTCommonResult.SUCCESS
    }

    /**
     * The incoming map is not read; with no activity nothing opens, but the result is still
     * SUCCESS.
     */
    private suspend fun openFaqPage(map: Map<String, *>): FLTCommonResult<*> {
        val context = sdkCore.activity
        if (context != null) {
            OneMTFAQ.showFAQ(context)
        }

        return FLTCommonResult.SUCCESS
    }

    /**
     * Unread counts arrive keyed by integer and are passed on with string keys, so {1: 3} becomes
     * {"1": 3}. A missing or non-map result throws and is reported as FAILURE.
     */
    private suspend fun unreadUpdated(map: Map<String, *>): FLTCommonResult<*> {
        try {
            @Suppress("UNCHECKED_CAST")
            val result = map["result"] as Map<Int, Int>
            unreadListener?.onUnreadUpdated(result.mapKeys { it.key.toString() })
        } catch (e: Exception) {
            return FLTCommonResult.FAILURE
        }
        return FLTCommonResult.SUCCESS
    }

    fun showMaintainNoticeWithCallback(
        uid: String,
        zone: String,
        server: String,
        lang: String,
        resultCallback: (Map<String, Any>) -> Unit
    ) {
        // Stored so that later maintainNoticeStatusUpdated pushes also reach this callback, in
        // addition to the direct result handled below.
        this.maintainNoticeCallback = resultCallback

        val params = mapOf(
            "uid" to uid, "zone" to zone, "server" to server, "lang" to lang
        )

        notifyEvent("showMaintainNoticeWithCallback", params, object : FLTSDKServiceCallback() {
            override fun onServiceResult(methodName: String, result: Any) {
                @Suppress("UNCHECKED_CAST")
                (result as? Map<String, Any>)?.let { resultCallback(it) }
            }

            // A failure is ignored, so resultCallback is not called in that case.
            override fun onServiceFailure(methodName: String) {
            }
        })
    }

    fun closeMaintainNotice() {
        notifyEvent("closeMaintainNotice", emptyMap())
    }

    /**
     * Stops later status pushes only; an answer to a showMaintainNoticeWithCallback call already
     * in flight still reaches the callback captured there.
     */
    fun unregisterMaintainNoticeCallback() {
        maintainNoticeCallback = null
    }

    fun showNaviNotice(
        uid: String?,
        zone: String?,
        server: String?,
        lang: String?,
        isAuto: Boolean
    ) {
        val params = mapOf(
            "uid" to uid, "zone" to zone, "server" to server, "lang" to lang, "isAuto" to isAuto
        )
        notifyEvent("showNaviNotice", params)
    }

    /**
     * The names are the method names Flutter uses to call in, so each one must match the Flutter
     * side exactly.
     */
    init {
        registerFlutterMethodCalls(
            Pair("handleClick", ::handleClick),
            Pair("openFaqPage", ::openFaqPage),
            Pair("unreadUpdated", ::unreadUpdated),
            Pair("maintainNoticeStatusUpdated", ::maintainNoticeStatusUpdated)
        )
    }
}
