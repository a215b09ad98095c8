/*
 * Turns the game's IReportInstance calls into CTK events. Each call that reports builds at most a
 * small parameter map and passes it through ReportManager.toObjectMap. It then hands the event
 * name and map to CTKDataTransHub.reportEvent. Calls with an empty body send nothing to CTK. The
 * instance keeps no state, so calls need no order.
 */
package com.ixriza.sdk.report.ctk;

import android.os.Bundle;

import com.ixriza.ctk.v2.core.CTKDataTransHub;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.report.base.IReportInstance;
import com.ixriza.sdk.report.base.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The CTK module's data-platform reporter (registered by CtkModuleService): the game's reports go
 * to the CTK pipeline as events, named by the EVENT_KEY_* constants where one exists. What
 * ReportManager already sends to CTK itself (activate, startup, login, session, guide, error,
 * performance, its own reportEvent) is not sent again here.
 */
public class CtkReportInstance implements IReportInstance {

    /**
     * This is the one path to CTK for every reporting method here; most of them pass null params.
     */
    private static void send(String eventName, Map<String, ?> params) {
        CTKDataTransHub.reportEvent(eventName, ReportManager.toObjectMap(params));
    }

    /**
     * Returns a one-entry mutable map whose value is never null: param("level", null) gives
     * {level=""}. Callers may add more entries.
     */
    private static Map<String, Object> param(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value == null ? "" : value);
        return map;
    }

    @Override
    public IxriZaDataPlatform getPlatformName() {
        return IxriZaDataPlatform.CTK;
    }

    /**
     * The listener is never called, so a caller waiting on it gets no answer from this reporter.
     */
    @Override
    @Deprecated
    public void getAdvertisingStrategy(Map<String, Object> customParams, OnAdvertisingStrategyListener listener) {
    }

    @Override
    public void reportLogin() {
    }

    @Override
    public void reportChannel(Map<String, Object> customParams, String channel, String source) {
    }

    @Override
    public void reportRegister() {
    }

    @Override
    public void reportRegisterCN(String channel, boolean gainADID) {
    }

    @Override
    public void reportStartup() {
    }

    @Override
    public void reportActivate() {
    }

    @Override
    public void reportEnterGameStore() {
        // Without arguments the event carries null params; the overload below passes the game's
        // map as is.
        send("EnterGameStore", null);
    }

    @Override
    public void reportEnterGameStore(Map<String, Object> customParams) {
        send("EnterGameStore", customParams);
    }

    @Override
    public void reportEnterGiftBagStore() {
        send("EnterGiftBagStore", null);
    }

    @Override
    public void reportOnline() {
    }

    @Override
    public void reportPay(String eventData) {
        // The whole eventData string goes under "purchase", so a JSON text stays one string value.
        send(EVENT_KEY_PAY, param("purchase", eventData));
    }

    @Override
    public void reportAddToCart() {
    }

    @Override
    public void reportClientEvent(String eventId, Map<String, Object> customParams) {
    }

    @Override
    public void reportCustomEvent(String eventName, Bundle extras) {
    }

    /**
     * Reached through ReportManager.report(.., platforms); ReportManager.reportEvent sends to CTK
     * itself and skips this reporter.
     */
    @Override
    public void reportEvent(String eventName, Map<String, String> params) {
        send(eventName, params);
    }

    @Override
    public void reportSdkReport(String eventId, String json) {
    }

    @Override
    public void reportSdkReport(Map<String, Object> customParams) {
    }

    @Override
    public void reportPurchase(String productId, String currencyType, Map<String, Object> customParams) {
        // the callers pass the goods amount first
        Map<String, Object> map = param("goodsAmount", productId);
        // Custom parameters are added last, so a custom "goodsAmount" or "currency" key replaces
        // the one set here.
        map.put("currency", currencyType == null ? "" : currencyType);
        if (customParams != null) {
            map.putAll(customParams);
        }
        // The name is the literal "Purchase": ("9.99", "USD", null) sends {goodsAmount="9.99",
        // currency="USD"}.
        send("Purchase", map);
    }

    @Override
    public void reportConsumerGold() {
        // No amount is sent, since the call carries none.
        send(EVENT_KEY_SPEND_VIRTUAL_CURRENCY, null);
    }

    @Override
    public void reportLevelUp(String level) {
        send(EVENT_KEY_LEVEL_UP, param("level", level));
    }

    @Override
    public void reportFinishGuide() {
    }

    @Override
    public void reportRetention(String day) {
        // The day string itself is the event name, with no parameters; it is passed on unchanged.
        send(day, null);
    }

    @Override
    public void reportShare() {
        send(EVENT_KEY_SHARE, null);
    }

    @Override
    public void reportJoinGroup() {
        send(EVENT_KEY_JOIN_GROUP, null);
    }

    @Override
    public void reportRetentions(int count) {
    }

    @Override
    public void reportGetGift() {
        send(EVENT_KEY_GET_GIFT, null);
    }

    @Override
    public void reportPvp() {
        send("Pvp", null);
    }

    @Override
    public void reportRoleGender(int gender) {
    }

    @Override
    public void reportRoleGenderRetention(int gender, int count) {
    }

    @Override
    public void reportStartCheckOut() {
        send(EVENT_KEY_START_CHECKOUT, null);
    }

    @Override
    public void reportAlliance() {
        send(EVENT_KEY_ALLIANCE, null);
    }

    @Override
    public void reportError(String errorCode, String errorMsg) {
    }

    @Override
    public void reportCancelPay() {
        send(EVENT_KEY_CANCEL_PAY, null);
    }

    @Override
    public void reportAdRevenue(Map<String, Object> customParams) {
        // The ad revenue map goes through unchanged, null included.
        send("AdRevenue", customParams);
    }
}
