/*
 * Every method here is a static pass-through: it fetches the ReportManager singleton and hands it
 * the same arguments, so checks, threading and delivery all happen there. The class keeps no state
 * and returns nothing; the one result that exists comes back through a listener.
 */
package com.ixriza.sdk.entry;

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.report.base.ReportManager;

import java.util.List;
import java.util.Map;

/**
 * The public reporting API: game events go to the SDK's report server (CTK) and to the registered
 * data platforms through ReportManager.
 */
public class IxriZaReport {

    /**
     * params is passed on untouched; a null map or event name reaches ReportManager as is, with no
     * check here.
     */
    public static void reportEvent(String eventName, Map<String, ?> params) {
        ReportManager.getInstance().reportEvent(eventName, params);
    }

    /**
     * A custom event for the named data platforms only (all when the list is empty).
     */
    public static void report(String eventName, Map<String, String> params, List<String> platforms) {
        ReportManager.getInstance().report(eventName, params, platforms);
    }

    public static void reportFinishGuide() {
        ReportManager.getInstance().reportFinishGuide();
    }

    /**
     * level is a String, not a number, so whatever format the game uses goes through unchanged.
     */
    public static void reportLevelUp(String level) {
        ReportManager.getInstance().reportLevelUp(level);
    }

    public static void reportStartCheckOut() {
        ReportManager.getInstance().reportStartCheckOut();
    }

    public static void reportCancelPay() {
        ReportManager.getInstance().reportCancelPay();
    }

    public static void reportPay(String purchase) {
        ReportManager.getInstance().reportPay(purchase);
    }

    /**
     * goodsAmount and currency are separate Strings; no parsing, rounding or currency check
     * happens here, so their format is up to the caller.
     */
    public static void reportPurchase(String goodsAmount, String currency, Map<String, Object> params) {
        ReportManager.getInstance().reportPurchase(goodsAmount, currency, params);
    }

    public static void reportJoinGroup() {
        ReportManager.getInstance().reportJoinGroup();
    }

    public static void reportAlliance() {
        ReportManager.getInstance().reportAlliance();
    }

    public static void reportPvp() {
        ReportManager.getInstance().reportPvp();
    }

    public static void reportEnterGameStore() {
        ReportManager.getInstance().reportEnterGameStore();
    }

    /**
     * Same event as the no-argument overload, with the extra params passed along.
     */
    public static void reportEnterGameStore(Map<String, Object> params) {
        ReportManager.getInstance().reportEnterGameStore(params);
    }

    public static void reportEnterGiftBagStore() {
        ReportManager.getInstance().reportEnterGiftBagStore();
    }

    public static void reportGetGift() {
        ReportManager.getInstance().reportGetGift();
    }

    public static void reportConsumerGold() {
        ReportManager.getInstance().reportConsumerGold();
    }

    public static void reportShare() {
        ReportManager.getInstance().reportShare();
    }

    /**
     * Samples the frame rate for two seconds, then sends a performance event with device figures;
     * where names the scene.
     */
    public static void reportPerformance(String eventId, Map<String, ?> params, String where) {
        ReportManager.getInstance().reportPerformance(eventId, params, where);
    }

    /**
     * A game event for the SDK's report server only.
     */
    public static void logEvent(String eventName, Map<String, ?> params) {
        ReportManager.getInstance().logEvent(eventName, params);
    }

    /**
     * Only an event name and message text go on; no stack trace is taken here, so callers put any
     * detail into errorMsg.
     */
    public static void logError(String eventName, String errorMsg) {
        ReportManager.getInstance().logError(eventName, errorMsg);
    }

    public static void logClient(String eventName, Map<String, ?> params) {
        ReportManager.getInstance().logClient(eventName, params);
    }

    /**
     * Nothing is returned; the strategy, if any, arrives through listener, on whatever thread
     * ReportManager uses.
     */
    public static void fetchAdStrategy(Map<String, Object> params, OnAdvertisingStrategyListener listener) {
        ReportManager.getInstance().fetchAdStrategy(params, listener);
    }
}
