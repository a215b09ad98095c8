/*
 * Checks the ad strategy round trip. BackendStandIn holds a strategy for match_item "shop" and
 * plan "reward". The Unity bridge is then called with a JSON method call; its immediate reply and
 * the later Unity message (method_name 1800) are checked separately. fetch() asks through the Java
 * API for plan "other", once with the server answering normally and once while it returns status
 * 500.
 */
package com.ixriza.sdk.report.ctk;

import com.ixriza.sdk.entry.IxriZaReport;
import com.ixriza.sdk.unity.bridge.OneMTSDKUnityBridge;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The ad strategy the report server holds reaches the game (Unity callback 1800) with
 * success and match; a match_item/plan it holds none for is no match; a failing server is no success.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingStrategyRequesterTest {

    @Test
    public void adStrategyReachesTheGame() throws Exception {
        GameRun.start();
        BackendStandIn.holdStrategy("shop", "reward", new JSONObject().put("ad_plan", "reward_x"));
        UnityPlayer.clearSentMessages();
        // The bridge call returns at once; code 1 only shows the call was accepted, and the actual
        // strategy arrives later as a Unity message.
        String result = new OneMTSDKUnityBridge().UnityNativeMethod("{\"method_name\":\"u3d_fetchAdStrategy\","
                + "\"method_class\":\"IxriZaEventReport\",\"method_params\":{\"parameters\":{\"match_item\":\"shop\",\"plan\":\"reward\"}}}");
        assertEquals(1, new JSONObject(result).getInt("code"));
        GameRun.until(() -> unityReply() != null, 10000);
        JSONObject reply = unityReply();
        assertNotNull("no Unity callback 1800", reply);
        assertTrue(reply.getBoolean("isSuccess"));
        assertTrue(reply.getBoolean("isMatch"));
        assertEquals("reward_x", reply.getJSONObject("response").getJSONObject("item").getString("ad_plan"));
        List<BackendStandIn.Request> asked = BackendStandIn.requestsTo("strategy/fetchAdStrategy");
        // The request's params field is itself a JSON string, so it is parsed a second time to
        // read match_item.
        assertEquals("shop", new JSONObject(new JSONObject(asked.get(0).text()).getString("params")).getString("match_item"));

        // a plan the server holds nothing for
        Object[] answer = fetch();
        // Plan "other" has nothing held for it: the fetch succeeds (true) but does not match
        // (false).
        assertEquals(true, answer[0]);
        assertEquals(false, answer[1]);

        BackendStandIn.status = 500;
        answer = fetch();
        // The status is restored before the asserts, so a failing assertion cannot leave the
        // server answering 500.
        BackendStandIn.status = 200;
        assertEquals(false, answer[0]);
        assertEquals(false, answer[1]);
        // A failed fetch hands back a null response along with false, false.
        assertNull(answer[2]);
    }

    private static JSONObject unityReply() {
        // Scans every message sent to Unity; sent[2] is the payload, and payloads that are not
        // JSON are skipped by the catch.
        for (String[] sent : UnityPlayer.getSentMessages()) {
            try {
                JSONObject callback = new JSONObject(sent[2]);
                // optInt gives 0 when method_name is missing, so messages that are not callbacks
                // never match 1800.
                if (callback.optInt("method_name") == 1800) {
                    return callback.getJSONObject("method_params");
                }
            } catch (Exception ignored) {
                // not a callback message
            }
        }
        return null;
    }

    private static Object[] fetch() {
        // The callback may run on another thread, so the result is handed over through an
        // AtomicReference.
        AtomicReference<Object[]> got = new AtomicReference<>();
        Map<String, Object> keys = new HashMap<>();
        keys.put("match_item", "shop");
        keys.put("plan", "other");
        IxriZaReport.fetchAdStrategy(keys, (isSuccess, isMatch, response) ->
                got.set(new Object[]{isSuccess, isMatch, response}));
        GameRun.until(() -> got.get() != null, 30000);
        // until() only waits up to 30 seconds; this assert turns a missing answer into a clear
        // failure message.
        assertNotNull("no ad strategy answer", got.get());
        return got.get();
    }
}
