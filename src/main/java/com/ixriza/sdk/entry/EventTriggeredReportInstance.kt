/*
 * Adapts a single no-argument callback to the IReportInstance interface, so it can be used
 * wherever a report instance is expected. Only reportEvent does anything. Every other report
 * method accepts its arguments and returns Unit without using them. The instance holds no state
 * besides the callback.
 */
package com.ixriza.sdk.entry

import android.os.Bundle
import android.text.TextUtils
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform
import com.ixriza.sdk.report.base.IReportInstance

/**
 * Report instance that ignores all reports except event "1000005", on which it invokes [callback].
 */
internal class EventTriggeredReportInstance(private val callback: () -> Unit) : IReportInstance {

    /**
     * TextUtils.equals compares the names without throwing on null. eventParams is never read. The
     * callback runs on every matching event, so repeated events fire it repeatedly.
     */
    override fun reportEvent(eventName: String, eventParams: MutableMap<String, String>) {
        if (TextUtils.equals(eventName, "1000005")) {
            callback.invoke()
        }
    }

    override fun reportRegister() = Unit

    override fun reportLogin() = Unit

    override fun reportSdkReport(tableName: String, eventName: String) = Unit

    override fun reportSdkReport(map: Map<String, Any>) = Unit

    override fun reportRetentions(days: Int) = Unit

    override fun reportCustomEvent(eventName: String, eventParams: Bundle) = Unit

    /**
     * Not marked override, so it is a plain member rather than part of the interface. Like the
     * overrides around it, it ignores its argument.
     */
    fun reportChannel(map: Map<String, Any>) = Unit

    override fun reportChannel(customParams: Map<String, Any>, channel: String, source: String) = Unit

    override fun reportRegisterCN(channel: String, gainADID: Boolean) = Unit

    override fun reportRetention(day: String) = Unit

    override fun reportClientEvent(eventName: String, eventParams: Map<String, Any>) = Unit

    override fun reportError(errorName: String, errorMsg: String) = Unit

    /**
     * The listener is never invoked, so a caller waiting on it gets no strategy from this
     * instance.
     */
    @Deprecated("Deprecated in Java")
    override fun getAdvertisingStrategy(eventParams: Map<String, Any>, listener: OnAdvertisingStrategyListener) = Unit

    override fun reportStartup() = Unit

    override fun reportRoleGenderRetention(gender: Int, retentionType: Int) = Unit

    override fun reportEnterGameStore() = Unit

    override fun reportEnterGameStore(parameters: Map<String, Any>) = Unit

    override fun reportFinishGuide() = Unit

    override fun reportStartCheckOut() = Unit

    override fun reportAddToCart() = Unit

    override fun reportGetGift() = Unit

    override fun reportRoleGender(gender: Int) = Unit

    /**
     * Price, currency and parameters are all dropped.
     */
    override fun reportPurchase(
        priceAmount: String,
        currency: String,
        parameters: Map<String, Any>
    ) = Unit

    override fun reportPay(price: String) = Unit

    override fun reportCancelPay() = Unit

    override fun reportActivate() = Unit

    override fun reportOnline() = Unit

    override fun reportAlliance() = Unit

    override fun reportPvp() = Unit

    override fun reportEnterGiftBagStore() = Unit

    override fun reportShare() = Unit

    override fun reportLevelUp(level: String) = Unit

    override fun reportConsumerGold() = Unit

    override fun reportAdRevenue(adRevenueParams: MutableMap<String, Any?>?) = Unit

    override fun reportJoinGroup() = Unit

    /**
     * Reports UNKNOWN, so the instance is not identified with any specific data platform.
     */
    override fun getPlatformName(): IxriZaDataPlatform = IxriZaDataPlatform.UNKNOWN

}
