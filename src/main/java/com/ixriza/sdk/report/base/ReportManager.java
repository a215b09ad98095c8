/*
 * Keeps one process-wide list of reporters and fans each report out to it, in most methods after a
 * direct call into CTKDataTransHub. Reports without that direct call reach CTK only through a
 * registered CTK reporter, while logEvent and logClient go to CTK alone. forEachInstance shields
 * reporters from each other's exceptions, but an exception from a CTKDataTransHub call propagates,
 * and the reporters are then skipped. A reporter receives only reports made after it registers.
 */
package com.ixriza.sdk.report.base;

import com.ixriza.ctk.v2.core.CTKDataTransHub;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.report.base.v2.base.core.RetentionManager;
import com.ixriza.sdk.report.base.v2.base.core.StrategyCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each report to the SDK's own CTK pipeline and to every registered data-platform
 * reporter (IReportInstance).
 */
public class ReportManager {

    private static final String TAG = "ReportManager";

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final ReportManager INSTANCE = new ReportManager();

    /**
     * Copy-on-write, so a reporter registered during a fan-out is not seen by that fan-out, and
     * iteration never throws ConcurrentModificationException.
     */
    private final List<IReportInstance> reportInstanceList = new CopyOnWriteArrayList<>();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void registerReportInstance(IReportInstance instance) {
        // Duplicates are judged by equals, and nulls are ignored.
        if (instance != null && !reportInstanceList.contains(instance)) {
            reportInstanceList.add(instance);
        }
    }

    public List<IReportInstance> getReportInstanceList() {
        // Returns the live list, so a caller's changes to it affect later reports.
        return reportInstanceList;
    }

    private interface InstanceAction {
        void run(IReportInstance instance);
    }

    /**
     * One reporter failing does not stop the others.
     */
    private void forEachInstance(InstanceAction action) {
        for (IReportInstance instance : reportInstanceList) {
            try {
                action.run(instance);
            } catch (Throwable t) {
                LogUtil.e(TAG, "report instance " + instance.getPlatformName() + " failed: " + t);
            }
        }
    }

    /**
     * Makes a shallow copy into a fresh HashMap, empty for null, so the callee gets a mutable map
     * of its own.
     */
    public static Map<String, Object> toObjectMap(Map<String, ?> map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            result.putAll(map);
        }
        return result;
    }

    private static Map<String, String> toStringMap(Map<String, ?> map) {
        Map<String, String> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Null values become "" and others go through String.valueOf, so {lv=3, vip=null}
                // becomes {lv="3", vip=""}.
                result.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    public void reportActivate() {
        // CTK is called with a fresh, empty map each time.
        CTKDataTransHub.reportActivate(new HashMap<String, Object>());
        forEachInstance(IReportInstance::reportActivate);
    }

    public void reportStartup() {
        CTKDataTransHub.reportStartup(new HashMap<String, Object>());
        forEachInstance(IReportInstance::reportStartup);
    }

    public void reportLogin() {
        CTKDataTransHub.reportLogin(new HashMap<String, Object>());
        forEachInstance(IReportInstance::reportLogin);
        // Retention is reported after the reporters, even when one of them failed.
        RetentionManager.reportRetention();
    }

    public void reportSession() {
        // Session start passes null rather than an empty map.
        CTKDataTransHub.reportSessionStart(null);
        forEachInstance(IReportInstance::reportSession);
    }

    public void reportRegisterCN(String channel, boolean gainADID) {
        // Only the reporters are called; CTK gets no direct call.
        forEachInstance(instance -> instance.reportRegisterCN(channel, gainADID));
    }

    public void reportEvent(String eventName, Map<String, ?> params) {
        CTKDataTransHub.reportEvent(eventName, toObjectMap(params));
        // Converted once and shared by every reporter, while CTK gets the untyped values.
        Map<String, String> stringParams = toStringMap(params);
        forEachInstance(instance -> {
            // sent to CTK just above
            if (instance.getPlatformName() != IxriZaDataPlatform.CTK) {
                instance.reportEvent(eventName, stringParams);
            }
        });
    }

    /**
     * A custom event for the listed platforms only; an empty or null list means all of them.
     */
    public void report(String eventName, Map<String, String> params, List<String> platforms) {
        // There is no direct CTK call: a CTK reporter receives the event only when it passes the
        // platform filter.
        Map<String, String> stringParams = toStringMap(params);
        forEachInstance(instance -> {
            if (platforms == null || platforms.isEmpty()
                    || containsIgnoreCase(platforms, instance.getPlatformName().getPlatformName())) {
                instance.reportEvent(eventName, stringParams);
            }
        });
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item != null && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public void logEvent(String eventName, Map<String, ?> params) {
        // CTK only; registered reporters do not see these.
        CTKDataTransHub.reportEvent(eventName, toObjectMap(params));
    }

    public void logClient(String eventName, Map<String, ?> params) {
        CTKDataTransHub.reportClient(eventName, toObjectMap(params));
    }

    public void logError(String eventName, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        // Nulls become "" for CTK only; reporters receive the raw, possibly null, values.
        map.put("eventName", eventName == null ? "" : eventName);
        map.put("errorMsg", errorMsg == null ? "" : errorMsg);
        CTKDataTransHub.reportError(map);
        forEachInstance(instance -> instance.reportError(eventName, errorMsg));
    }

    public void reportPerformance(String eventId, Map<String, ?> params, String where) {
        // One copied map goes to CTK and to every reporter, so a change one of them makes is seen
        // by those called after it.
        Map<String, Object> map = toObjectMap(params);
        CTKDataTransHub.reportPerformance(eventId, map, where);
        forEachInstance(instance -> instance.reportPerformance(eventId, map, where));
    }

    public void reportFinishGuide() {
        CTKDataTransHub.reportGuide(new HashMap<String, Object>());
        forEachInstance(IReportInstance::reportFinishGuide);
    }

    /**
     * From here to reportAdRevenue, reports reach only the registered reporters, with parameters
     * passed as given.
     */
    public void reportLevelUp(String level) {
        forEachInstance(instance -> instance.reportLevelUp(level));
    }

    public void reportPay(String eventData) {
        forEachInstance(instance -> instance.reportPay(eventData));
    }

    public void reportPurchase(String productId, String currencyType, Map<String, Object> params) {
        forEachInstance(instance -> instance.reportPurchase(productId, currencyType, params));
    }

    public void reportStartCheckOut() {
        forEachInstance(IReportInstance::reportStartCheckOut);
    }

    public void reportCancelPay() {
        forEachInstance(IReportInstance::reportCancelPay);
    }

    public void reportJoinGroup() {
        forEachInstance(IReportInstance::reportJoinGroup);
    }

    public void reportAlliance() {
        forEachInstance(IReportInstance::reportAlliance);
    }

    public void reportPvp() {
        forEachInstance(IReportInstance::reportPvp);
    }

    public void reportEnterGameStore() {
        forEachInstance(IReportInstance::reportEnterGameStore);
    }

    public void reportEnterGameStore(Map<String, Object> params) {
        forEachInstance(instance -> instance.reportEnterGameStore(params));
    }

    public void reportEnterGiftBagStore() {
        forEachInstance(IReportInstance::reportEnterGiftBagStore);
    }

    public void reportGetGift() {
        forEachInstance(IReportInstance::reportGetGift);
    }

    public void reportConsumerGold() {
        forEachInstance(IReportInstance::reportConsumerGold);
    }

    public void reportShare() {
        forEachInstance(IReportInstance::reportShare);
    }

    public void reportAdRevenue(Map<String, Object> params) {
        forEachInstance(instance -> instance.reportAdRevenue(params));
    }

    /**
     * Asks the ctkReport server for the ad strategy; the listener gets success, whether the
     * server matched a strategy item, and the data object.
     */
    public void fetchAdStrategy(Map<String, Object> params, OnAdvertisingStrategyListener listener) {
        // Copied, or empty for null, so the caller's map itself is not handed on.
        Map<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
        CTKDataTransHub.fetchAdStrategySafe(values, model -> {
            // The request is made even without a listener, and its result is then dropped.
            if (listener == null) {
                return;
            }
            JSONObject item = model.getItem();
            listener.onAdvertisingStrategy(model.getSuccess(), StrategyCallback.isMatch(item), item);
        });
    }
}
