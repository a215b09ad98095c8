/*
 * Forwards game analytics calls from Unity to IxriZaReport. Unlike the ad bridge, input is read
 * from the top level of the request JSON, not from an "args" object. Methods without input call a
 * report method directly. The others read fields, turn nested JSON objects into maps with
 * JsonUtil.jsonToMap or convertMap, and then call the matching report. Errors are logged and that
 * report is skipped. Every method returns null; the ad-strategy fetch answers Unity asynchronously
 * through nativeCallbackUnity.
 */
package com.ixriza.sdk.unity.bridge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.component.util.JsonUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.entry.IxriZaReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IxriZaEventReportBridge {
    Object u3d_reportFinishGuide() {
        IxriZaReport.reportFinishGuide();
        return null;
    }

    Object u3d_reportLevel(JSONObject paramJSON) {
        try {
            // Read as an int and sent as its decimal string, e.g. 12 becomes "12".
            int level = paramJSON.getInt("level");
            IxriZaReport.reportLevelUp(String.valueOf(level));

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_reportStartCheckout() {
        IxriZaReport.reportStartCheckOut();
        return null;
    }

    Object u3d_reportCancelPay() {
        IxriZaReport.reportCancelPay();
        return null;
    }

    Object u3d_reportPay(JSONObject paramJSON) {
        try {
            String param = paramJSON.getString("purchase");
            IxriZaReport.reportPay(param);

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_reportJoinGroup() {
        IxriZaReport.reportJoinGroup();
        return null;
    }

    Object u3d_reportAlliance() {
        IxriZaReport.reportAlliance();
        return null;
    }

    Object u3d_reportPvp() {
        IxriZaReport.reportPvp();
        return null;
    }

    Object u3d_reportEnterGameStore() {
        IxriZaReport.reportEnterGameStore();
        return null;
    }


    /**
     * Overload that also sends store parameters. If "parameters" is absent, optJSONObject yields
     * null, the toString call throws, and nothing is reported.
     */
    Object u3d_reportEnterGameStore(JSONObject paramJSON) {
        try {
            Map<String, Object> parameters = JsonUtil.jsonToMap(paramJSON.optJSONObject("parameters").toString());
            IxriZaReport.reportEnterGameStore(parameters);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_reportPurchase(JSONObject paramJSON) {
        try {
            String goodsAmount = paramJSON.getString("goodsAmount");
            String goodsCurrency = paramJSON.getString("currency");
            // All three keys are required; a missing one skips the purchase report.
            Map<String, Object> parameters = JsonUtil.jsonToMap(paramJSON.getJSONObject("parameters").toString());
            IxriZaReport.reportPurchase(goodsAmount, goodsCurrency, parameters);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_reportEnterGiftBagStore() {
        IxriZaReport.reportEnterGiftBagStore();
        return null;
    }

    Object u3d_reportGetGift() {
        IxriZaReport.reportGetGift();
        return null;
    }

    Object u3d_reportConsumerGold() {
        IxriZaReport.reportConsumerGold();
        return null;
    }

    Object u3d_reportShare() {
        IxriZaReport.reportShare();
        return null;
    }

    Object u3d_reportCustomEvent(JSONObject paramJSON) {
        try {
            String eventName = paramJSON.getString("eventName");
            JSONArray channels = paramJSON.getJSONArray("platforms");
            List<String> sdkName = new ArrayList<>();
            for (int i = 0; i < channels.length(); i++) {
                // Each platform entry is cast to String. A non-string element throws, and the
                // whole event goes unreported.
                sdkName.add((String) channels.get(i));
            }
            // The event parameters keep the runtime types JSONObject.get returns, since
            // convertMap's cast is unchecked.
            HashMap<String, String> eventMap = convertMap(paramJSON.getJSONObject("parameters"));
            IxriZaReport.report(eventName, eventMap, sdkName);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_reportPerformance(JSONObject paramJSON) {
        try {
            String where = paramJSON.getString("where");
            HashMap<String, Object> eventMap = convertMap(paramJSON.getJSONObject("parameters"));
            // The event name is fixed as "performance"; the caller only supplies where and the
            // parameters.
            IxriZaReport.reportPerformance("performance", eventMap, where);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_OMTReportEvent(JSONObject paramJSON) {
        try {
            String eventName = paramJSON.getString("eventName");
            HashMap<String, Object> eventMap = convertMap(paramJSON.getJSONObject("parameters"));
            IxriZaReport.logEvent(eventName, eventMap);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_OMTReportError(JSONObject paramJSON) {
        try {
            String eventName = paramJSON.getString("eventName");
            String errorMsg = paramJSON.getString("errorMsg");
            IxriZaReport.logError(eventName, errorMsg);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_OMTReportClient(JSONObject paramJSON) {
        try {
            String eventName = paramJSON.getString("eventName");
            // This call reads its map from "eventParameter", not "parameters" as the sibling
            // methods do.
            HashMap<String, Object> eventMap = convertMap(paramJSON.getJSONObject("eventParameter"));
            IxriZaReport.logClient(eventName, eventMap);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_getAdvertisingStrategy(JSONObject paramJSON) {
        // Alias that shares the fetch logic and its fixed callback code.
        return u3d_fetchAdStrategy(paramJSON);
    }

    Object u3d_fetchAdStrategy(JSONObject paramJSON) {
        try {
            Map<String, Object> eventMap = null;
            // Parameters are optional; without them a null map is passed to fetchAdStrategy.
            if (paramJSON.has("parameters")) {
                eventMap = JsonUtil.jsonToMap(paramJSON.optJSONObject("parameters").toString());
            }

            IxriZaReport.fetchAdStrategy(eventMap, new OnAdvertisingStrategyListener() {
                @Override
                public void onAdvertisingStrategy(boolean isSuccess, boolean isMatch, JSONObject response) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("isSuccess", isSuccess);
                    map.put("isMatch", isMatch);
                    if (response != null) {
                        // The org.json response is reparsed into a Gson JsonObject so the map
                        // holds a Gson tree; a null response leaves the key out.
                        JsonParser parser = new JsonParser();
                        map.put("response", (JsonObject) parser.parse(response.toString()));
                    }
                    // Replies with fixed code 1800 instead of echoing the request, so Unity must
                    // match this reply by that code.
                    OneMTSDKUnityBridge.nativeCallbackUnity(1800, map);
                }
            });
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    /**
     * Copies each top-level key and value of a JSON object into a HashMap without converting the
     * values. Nested objects stay JSONObject or JSONArray instances.
     */
    private <T> HashMap<String, T> convertMap(JSONObject jsonObject) {
        // Capacity equal to the key count with load factor 1 fits every entry without a resize,
        // e.g. 3 keys with capacity 3.
        HashMap<String, T> eventMap = new HashMap<>(jsonObject.length(), 1);
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The try is per key, so one failing key is skipped while the rest are still
                // copied.
                try {
                    eventMap.put(key, (T) jsonObject.get(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventMap;
    }
}
