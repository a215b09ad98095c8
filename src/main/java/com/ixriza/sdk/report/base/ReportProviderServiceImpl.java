package com.ixriza.sdk.report.base;

import android.content.Context;

import com.google.gson.Gson;
import com.ixriza.sdk.core.util.ThreadPool;
import com.ixriza.sdk.report.base.v2.sdk.SDKDataTransHub;
import com.ixriza.sdk.service.provider.ReportProviderService;

import java.util.HashMap;
import java.util.Map;

/**
 * The report module's service for other modules (RouterPathConstants.Report.ACTION). Business
 * ("Kafka") reports go to the SDK event pipeline with the topic as biz_type; pay reports go
 * encrypted; the rest are ReportManager's reports.
 */
public class ReportProviderServiceImpl implements ReportProviderService {

    @Override
    public void init(Context context) {
    }

    private static Map<String, Object> toObjectMap(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    @Override
    public void reportBusinessDataToKafka(String topic, String eventName, Map<String, ?> params) {
        // the SDK pipeline reads the device ids, which may not be read on the main thread
        final String json = new Gson().toJson(toObjectMap(params));
        ThreadPool.ioScheduler().execute(() ->
                SDKDataTransHub.report(eventName, json, "", topic == null ? "" : topic, false));
    }

    @Override
    public void reportPayDataToKafka(String topic, String eventName, Map<String, ?> params, String zoneId, String roleId) {
        final Map<String, Object> cxt = toObjectMap(params);
        ThreadPool.ioScheduler().execute(() ->
                SDKDataTransHub.reportPay(eventName, cxt, zoneId, roleId == null ? "" : roleId));
    }

    @Override
    public void reportRegisterCN(String channel, boolean gainADID) {
        ReportManager.getInstance().reportRegisterCN(channel, gainADID);
    }

    @Override
    public void reportLogin() {
        ReportManager.getInstance().reportLogin();
    }

    @Override
    public void reportPerformance(String eventId, Map<String, ?> params, String where) {
        ReportManager.getInstance().reportPerformance(eventId, params, where);
    }

    @Override
    public void reportSession() {
        ReportManager.getInstance().reportSession();
    }

    @Override
    public void reportAdRevenue(Map<String, ?> params) {
        ReportManager.getInstance().reportAdRevenue(toObjectMap(params));
    }
}
