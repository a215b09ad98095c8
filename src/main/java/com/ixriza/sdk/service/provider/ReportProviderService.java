/*
 * Declares the calls other modules use to send business, payment, registration, login,
 * performance, session and ad revenue events; each returns nothing, so the caller never sees a
 * delivery result.
 */
package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * The report module's service for other modules (RouterPathConstants.Report.ACTION).
 */
public interface ReportProviderService extends IProvider {

    void reportBusinessDataToKafka(String topic, String eventName, Map<String, ?> params);

    void reportPayDataToKafka(String topic, String eventName, Map<String, ?> params, String zoneId, String roleId);

    void reportRegisterCN(String channel, boolean gainADID);

    void reportLogin();

    void reportPerformance(String eventId, Map<String, ?> params, String where);

    void reportSession();

    void reportAdRevenue(Map<String, ?> params);
}
