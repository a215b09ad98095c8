/*
 * Defines the contract for one analytics reporting backend: shared event-name strings, retention
 * day counts, and a method per reported action such as login, registration, payment, retention,
 * errors and ad revenue. Exactly three methods, fetchAdStrategy, reportSession and
 * reportPerformance, have empty default bodies; every other method has to be implemented.
 * Retention is reported either as a String day or as an int count. The RETENTION_2, RETENTION_3
 * and RETENTION_7 values of 2, 3 and 7 are the same numbers that appear in the Day2Active,
 * Day3Active and Day7Active names.
 */
package com.ixriza.sdk.report.base;

import android.os.Bundle;

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;

import java.util.Map;

public interface IReportInstance {

    public static final String BIG_DATA_COMMON_TABLE_NAME = "l_sdk_reportevent";

    public static final String EVENT_KEY_INSTALL = "Install";
    /**
     * The value "Gainadid" does not follow the constant's name, so code that matches on the string
     * must use the value.
     */
    public static final String EVENT_KEY_SDID = "Gainadid";
    public static final String EVENT_KEY_REGISTER = "Register";
    public static final String EVENT_KEY_GET_GIFT = "GetGift";
    public static final String EVENT_KEY_PRESENT_OFFER = "PresentOffer";
    public static final String EVENT_KEY_START_CHECKOUT = "InitiatedCheckout";
    public static final String EVENT_KEY_ALLIANCE = "Alliance";

    public static final String EVENT_KEY_ONLINE = "Online";

    public static final String EVENT_KEY_ADD_TO_CART = "AddtoCart";

    public static final String EVENT_KEY_PAY = "Pay";
    public static final String EVENT_KEY_SELECT_CONTENT = "SelectContent";

    public static final String EVENT_KEY_SPEND_VIRTUAL_CURRENCY = "SpendVirtualCurrency";

    // leveup升级埋点
    public static final String EVENT_KEY_LEVEL_UP = "LevelUp";

    public static final String EVENT_KEY_POST_SCORE = "PostScore";

    public static final String EVENT_KEY_SHARE = "Share";

    public static final String EVENT_KEY_JOIN_GROUP = "JoinGroup";

    /**
     * The _2 suffix is only in the constant name; the value is plain "SpendCredits".
     */
    public static final String EVENT_KEY_SPEND_CREDITS_2 = "SpendCredits";

    // 注册后第2天进入游戏
    public static final String EVENT_KEY_RETENTION_2 = "Day2Active";
    // 注册后第3天进入游戏
    public static final String EVENT_KEY_RETENTION_3 = "Day3Active";
    // 注册后第7天进入游戏
    public static final String EVENT_KEY_RETENTION_7 = "Day7Active";

    // 完成新手引导
    public static final String EVENT_KEY_GUIDE = "Tutorial";

    /**
     * These six names add Male or Female prefixes to the Day2, Day3 and Day7 retention names
     * above.
     */
    public static final String EVENT_KEY_MALE_RETENTION_2 = "MaleDay2Active";

    public static final String EVENT_KEY_MALE_RETENTION_3 = "MaleDay3Active";

    public static final String EVENT_KEY_MALE_RETENTION_7 = "MaleDay7Active";

    public static final String EVENT_KEY_FEMALE_RETENTION_2 = "FemaleDay2Active";

    public static final String EVENT_KEY_FEMALE_RETENTION_3 = "FemaleDay3Active";

    public static final String EVENT_KEY_FEMALE_RETENTION_7 = "FemaleDay7Active";

    public static final String EVENT_KEY_MALE_FIRST = "MaleFirstOnline";

    public static final String EVENT_KEY_FEMALE_FIRST = "FemaleFirstOnline";

    public static final String EVENT_KEY_CANCEL_PAY = "CancelPay";

    /**
     * 2日次日留存用户
     */
    public static final int RETENTION_2 = 2;
    /**
     * 3日次日留存用户
     */
    public static final int RETENTION_3 = 3;
    /**
     * 7日次日留存用户
     */
    public static final int RETENTION_7 = 7;


    /**
     * Returns the data platform this instance reports to, which tells instances apart.
     */
    public IxriZaDataPlatform getPlatformName();

    /**
     * Although deprecated, this method is still abstract and must be implemented. fetchAdStrategy
     * has the same parameter types but does nothing by default and never calls its listener unless
     * it is overridden.
     */
    @Deprecated
    public void getAdvertisingStrategy(Map<String, Object> customParams, OnAdvertisingStrategyListener listener);

    default void fetchAdStrategy(Map<String, Object> reportParam, OnAdvertisingStrategyListener adStrategyListener) {
    }

    /**
     * 使用游戏时的登录事件
     */
    public void reportLogin();

    public void reportChannel(Map<String, Object> customParams, String channel, String source);

    public void reportRegister();

    void reportRegisterCN(String channel, boolean gainADID);

    /**
     * 使用app时的事件
     */
    public void reportStartup();

    public void reportActivate();

    public void reportEnterGameStore();

    /**
     * This overload adds custom parameters to the no-argument form above.
     */
    public void reportEnterGameStore(Map<String, Object> customParams);

    public void reportEnterGiftBagStore();

    public void reportOnline();

    /**
     * The payment payload arrives as a single string, unlike reportPurchase, which takes a product
     * id, a currency and a parameter map.
     */
    public void reportPay(String eventData);

    public void reportAddToCart();

    /**
     * The generic entry points differ by payload shape: an object map here, an Android Bundle, a
     * string-to-string map, a raw JSON string with an event id, or a bare object map.
     */
    public void reportClientEvent(String eventId, Map<String, Object> customParams);

    public void reportCustomEvent(String eventName, Bundle extras);

    public void reportEvent(String eventName, Map<String, String> params);

    public void reportSdkReport(String eventId, String json);

    public void reportSdkReport(Map<String, Object> customParams);

    public void reportPurchase(String productId, String currencyType,
                               Map<String, Object> customParams);

    public void reportConsumerGold();

    public void reportLevelUp(String level);

    public void reportFinishGuide();

    /**
     * Does nothing unless an implementation overrides it.
     */
    default void reportSession() {
    }


    /**
     * The day arrives as text here, while reportRetentions takes an int count.
     */
    public void reportRetention(String day);

    public void reportShare();

    public void reportJoinGroup();

    /**
     * 统计用户留存率相关，2次，3次，7次
     *
     * @param count 2-7天
     */
    public void reportRetentions(int count);

    public void reportGetGift();

    public void reportPvp();

    /**
     * 统计用户留存率相关(性别留存)
     *
     * @param gender 性别
     */
    public void reportRoleGender(int gender);

    /**
     * 统计不同性别的角色用户留存率相关
     *
     * @param gender 性别
     * @param count  留存天数
     */
    public void reportRoleGenderRetention(int gender, int count);

    public void reportStartCheckOut();

    public void reportAlliance();

    /**
     * 出现了错误
     */
    public void reportError(String errorCode, String errorMsg);

    public void reportCancelPay();

    public void reportAdRevenue(Map<String, Object> customParams);

    /**
     * Does nothing by default; taskName is passed alongside the event id and parameters for
     * implementations that override it.
     */
    default void reportPerformance(String eventId, Map<String, Object> customParams, String taskName) {
    }
}
