/*
 * Static helpers that build parameter maps for billing events and send them to IxriZaLogger,
 * ReportManager or ApiManager. Map keys and several values come from BillingStringTable.get
 * lookups, not literals. The ReportManager wrappers and reportEnv catch any Throwable, so a
 * reporting failure does not reach the caller. Most methods carry @JvmStatic so Java can call them
 * on the object directly.
 */
package com.ixriza.sdk.billing

import android.text.TextUtils
import android.util.Log
import com.ixriza.sdk.billing.internal.BasePurchaseWrapper
import com.ixriza.sdk.billing.internal.api.ApiManager
import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.report.base.ReportManager

object BillingReporter {
    /**
     * Resolved once when the object is first loaded, and used as the module for every logger call
     * here.
     */
    @JvmField
    val LOG_MODULE: String = BillingStringTable.get("")

    /**
     * Null method, value and message become "", while extra is added only when it is non-empty.
     * The state goes both into the map and into the logInfo value argument.
     */
    @JvmStatic
    fun logBillingFlow(code: Int, method: String?, state: String?, value: String?, message: String?, extra: String?) {
        val params: MutableMap<String?, Any?> = HashMap(16)
        params[BillingStringTable.get("")] = state
        params[BillingStringTable.get("")] = code.toString()
        params[BillingStringTable.get("")] = method ?: ""
        params[BillingStringTable.get("")] = value ?: ""
        params[BillingStringTable.get("")] = message ?: ""
        if (!TextUtils.isEmpty(extra)) {
            params[BillingStringTable.get("")] = extra
        }
        IxriZaLogger.logInfo(LOG_MODULE, state, params, null)
    }

    /**
     * The argument order differs from the overload above; this one always adds extra (as "" when
     * null) and adds currency only when it is non-empty.
     */
    @JvmStatic
    fun logBillingFlow(method: String?, value: String?, state: String?, message: String?, extra: String?, currency: String?) {
        val params: MutableMap<String?, Any?> = HashMap(16)
        params[BillingStringTable.get("")] = state
        params[BillingStringTable.get("")] = method ?: ""
        params[BillingStringTable.get("")] = value ?: ""
        params[BillingStringTable.get("")] = message ?: ""
        params[BillingStringTable.get("")] = extra ?: ""
        if (!TextUtils.isEmpty(currency)) {
            params[BillingStringTable.get("")] = currency
        }
        IxriZaLogger.logInfo(LOG_MODULE, state, params, null)
    }

    /**
     * A null info still yields a full map, with "" for channel, product type and productId;
     * payChannel and productType are stored as strings.
     */
    @JvmStatic
    fun assembleBasicParams(
        info: PayInfo?,
        type: String,
        orderSn: String,
        isAutoSubs: Boolean
    ): MutableMap<String, Any?> {
        val params = HashMap<String, Any?>(16)
        params[BillingStringTable.get("")] = if (info == null) "" else info.payChannel.toString()
        params[BillingStringTable.get("")] = if (info == null) "" else info.productType.toString()
        params[BillingStringTable.get("")] = BillingStringTable.get("")
        params[BillingStringTable.get("")] = type
        params[BillingStringTable.get("")] = orderSn
        params[BillingStringTable.get("")] = BillingStringTable.get(if (isAutoSubs) "" else "")
        params[BillingStringTable.get("")] = if (info == null) "" else info.productId
        return params
    }

    /**
     * Same keys as the PayInfo overload, filled from a purchase wrapper instead.
     */
    @JvmStatic
    fun assembleBasicParams(
        wrapper: BasePurchaseWrapper<*>?,
        type: String,
        orderSn: String,
        isAutoSubs: Boolean
    ): MutableMap<String, Any?> {
        val params = HashMap<String, Any?>(16)
        params[BillingStringTable.get("")] = if (wrapper == null) "" else wrapper.payChannel.toString()
        params[BillingStringTable.get("")] = if (wrapper == null) "" else wrapper.productType.toString()
        params[BillingStringTable.get("")] = BillingStringTable.get("")
        params[BillingStringTable.get("")] = type
        params[BillingStringTable.get("")] = orderSn
        params[BillingStringTable.get("")] = BillingStringTable.get(if (isAutoSubs) "" else "")
        params[BillingStringTable.get("")] = if (wrapper == null) "" else wrapper.productId
        return params
    }

    @JvmStatic
    fun reportError(throwable: Throwable?) {
        IxriZaLogger.logError(LOG_MODULE, throwable)
    }

    @JvmStatic
    fun reportFatal(message: String?, params: Map<String, Any?>?) {
        IxriZaLogger.logFatal(LOG_MODULE, null, null, params, BillingStringTable.get(""), message)
    }

    @JvmStatic
    fun reportInfo(value: String?, params: Map<String, Any?>) {
        IxriZaLogger.logInfo(LOG_MODULE, value, params, null)
    }

    @JvmStatic
    fun reportInfo(throwable: Throwable?) {
        // Sized for its single entry, which is the throwable's stack trace; the map goes in
        // logInfo's fourth argument, while reportInfo(value, params) uses the third.
        val params = HashMap<String, Any?>(1, 1f)
        params[BillingStringTable.get("")] = Log.getStackTraceString(throwable)
        IxriZaLogger.logInfo(LOG_MODULE, BillingStringTable.get(""), null, params)
    }

    /**
     * Sends no completion callback; use the overload below to be told of success.
     */
    @JvmStatic
    fun reportKafka(value: String, params: Map<String, Any?>?, info: PayInfo?) {
        ApiManager.getInstance().report(value, params, info, null)
    }

    @JvmStatic
    fun reportKafka(value: String, params: Map<String, Any?>?, info: PayInfo?, callback: Callback?) {
        ApiManager.getInstance().report(value, params, info, callback)
    }

    /**
     * Every info field becomes null when info is null, and consumeInfo is stored as a JSON string.
     */
    @JvmStatic
    fun reportPrice(consumeInfo: MutableMap<String, String>?, info: PayInfo?) {
        val params = HashMap<String, Any?>(10)
        params[BillingStringTable.get("")] = info?.payChannel
        params[BillingStringTable.get("")] = info?.gameOrderSn
        params[BillingStringTable.get("")] = info?.goodsId
        params[BillingStringTable.get("")] = info?.goodsAmount
        params[BillingStringTable.get("")] = info?.productId
        params[BillingStringTable.get("")] = info?.paidAmount
        params[BillingStringTable.get("")] = GsonUtil.toJsonStr(consumeInfo)
        reportKafka(BillingStringTable.get(""), params, info)
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface Callback {
        fun onSuccess()
    }

    /**
     * Sends nothing unless goodsAmount parses to a positive number. For example, null, "abc" and
     * "0" all return early, while "4.99" is reported. The original amount string, not the parsed
     * float, goes to reportPurchase. An empty goodsCurrency is replaced by a BillingStringTable
     * value chosen by IxriZaCore.isChinaV2().
     */
    @JvmStatic
    fun reportPay(purchaseInfo: PayInfo, purchaseProduct: String?, purchaseType: String = "", consumeInfo: String? = "") {
        try {
            val params = HashMap<String, Any?>()
            val goodsAmount = purchaseInfo.goodsAmount
            var f = 0f
            try {
                f = goodsAmount!!.toFloat()
            } catch (e: Exception) {
                // a missing or unparsable amount counts as 0
            }
            if (f <= 0f) {
                return
            }
            val currency = if (TextUtils.isEmpty(purchaseInfo.goodsCurrency)) {
                BillingStringTable.get(if (IxriZaCore.isChinaV2()) "" else "")
            } else {
                purchaseInfo.goodsCurrency
            }
            params[BillingStringTable.get("")] = purchaseInfo.productId ?: ""
            params[BillingStringTable.get("")] = purchaseInfo.goodsAmount
            params[BillingStringTable.get("")] = purchaseInfo.gameOrderSn ?: ""
            params[BillingStringTable.get("")] = purchaseInfo.goodsId
            params[BillingStringTable.get("")] = purchaseProduct ?: ""
            params[BillingStringTable.get("")] = consumeInfo ?: ""
            params[BillingStringTable.get("")] = purchaseType
            params[BillingStringTable.get("")] = BillingStringTable.get("")
            ReportManager.getInstance().reportPurchase(goodsAmount, currency, params)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    @JvmStatic
    fun reportPay(value: String?) {
        try {
            ReportManager.getInstance().reportPay(value)
        } catch (th: Throwable) {
        }
    }

    //上报支付流程状态
    @JvmStatic
    fun reportStartCheckOut() {
        try {
            ReportManager.getInstance().reportStartCheckOut()
        } catch (th: Throwable) {
        }
    }

    //上报支付取消
    @JvmStatic
    fun reportCancelPay() {
        try {
            ReportManager.getInstance().reportCancelPay()
        } catch (th: Throwable) {
        }
    }

    /**
     * The try covers only the call to execDaemonOneTime; the result is put into the map and
     * reported as an event inside its callback.
     */
    @JvmStatic
    fun reportEnv() {
        try {
            IxriZaDaemonUtil.execDaemonOneTime { _, result ->
                val map = HashMap<String, Any>(2, 1f)
                map[BillingStringTable.get("")] = result
                ReportManager.getInstance().reportEvent(BillingStringTable.get(""), map)
            }
        } catch (th: Throwable) {
            IxriZaLogger.logError(BillingStringTable.get(""), th)
        }
    }

    /**
     * errorCode and channel are always added, while method, state, orderSn and the stack trace are
     * added only when present. The map goes in logFatal's third argument, whereas the other
     * reportFatal uses the fourth.
     */
    @Deprecated("")
    @JvmStatic
    fun reportFatal(
        errorCode: Int,
        method: String,
        state: String,
        channel: Int,
        orderSn: String,
        caughtException: Throwable?,
        message: String?
    ) {
        val params = HashMap<String, Any?>(1, 1f)
        params[BillingStringTable.get("")] = errorCode
        if (!TextUtils.isEmpty(method)) {
            params[BillingStringTable.get("")] = method
        }
        if (!TextUtils.isEmpty(state)) {
            params[BillingStringTable.get("")] = state
        }
        params[BillingStringTable.get("")] = channel
        if (!TextUtils.isEmpty(orderSn)) {
            params[BillingStringTable.get("")] = orderSn
        }
        if (caughtException != null) {
            params[BillingStringTable.get("")] = Log.getStackTraceString(caughtException)
        }
        IxriZaLogger.logFatal(LOG_MODULE, null, params, null, BillingStringTable.get(""), message)
    }
}
