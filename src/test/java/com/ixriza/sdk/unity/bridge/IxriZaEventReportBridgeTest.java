/*
 * Drives each report method of the IxriZaEventReport bridge through UnityRun.call, then checks
 * what the report server decoded into BackendStandIn.ctkEvents, and finally checks the ad strategy
 * callback. The helpers sent and cxt both scan that shared list: sent counts events by name and
 * cxt parses the context of the last one. The order of steps matters. Events are only checked
 * after ActivityProxy.onStop then onStart. The test polls until every expected name has arrived,
 * then idles so that a late second send would still be counted before the once-each assertions.
 */
package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.call;
import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.sdk.core.ActivityProxy;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The event report bridge as a Unity game calls it: the game events reach the SDK's own
 * report server (CTK) through the CTK module's reporter, each once; the ad strategy comes back as
 * callback 1800.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaEventReportBridgeTest {

    @Test
    public void unityEventsReachTheReportServerAndTheAdStrategyComesBack() throws Exception {
        GameRun.start();

        // Each pair is a bridge method that takes no arguments and the event name it must produce.
        // The same table feeds the expected list and the exactly-once checks below.
        String[][] plain = {{"u3d_reportFinishGuide", "guide"}, {"u3d_reportStartCheckout", "InitiatedCheckout"},
                {"u3d_reportCancelPay", "CancelPay"}, {"u3d_reportJoinGroup", "JoinGroup"},
                {"u3d_reportAlliance", "Alliance"}, {"u3d_reportPvp", "Pvp"},
                {"u3d_reportEnterGiftBagStore", "EnterGiftBagStore"}, {"u3d_reportGetGift", "GetGift"},
                {"u3d_reportConsumerGold", "SpendVirtualCurrency"}, {"u3d_reportShare", "Share"}};
        for (String[] p : plain) {
            // The whole synchronous reply to an argument-less report call is {"code":1}. The event
            // itself is only seen later, on the server side.
            assertEquals("{\"code\":1}", call("IxriZaEventReport", p[0], null).toString());
        }
        call("IxriZaEventReport", "u3d_reportLevel", json("level", 12));
        call("IxriZaEventReport", "u3d_reportPay", json("purchase", "order-7"));
        call("IxriZaEventReport", "u3d_reportPurchase", json("goodsAmount", "6.00", "currency", "CNY", "parameters", json("item", "gem")));
        call("IxriZaEventReport", "u3d_reportEnterGameStore", json("parameters", json("shop", "main")));
        call("IxriZaEventReport", "u3d_reportCustomEvent", json("eventName", "unity_custom",
                "platforms", new JSONArray().put("ctk"), "parameters", json("k", "v")));
        call("IxriZaEventReport", "u3d_reportCustomEvent", json("eventName", "unity_elsewhere",
                "platforms", new JSONArray().put("unknown"), "parameters", json("k", "v")));
        call("IxriZaEventReport", "u3d_OMTReportEvent", json("eventName", "unity_evt", "parameters", json("stage", "boss-3")));
        call("IxriZaEventReport", "u3d_OMTReportClient", json("eventName", "unity_cli", "eventParameter", json("tap", "menu-2")));
        call("IxriZaEventReport", "u3d_OMTReportError", json("eventName", "unity_err", "errorMsg", "oops"));
        // back in the foreground the schedules send what the interval policy queued
        ActivityProxy.onStop();
        ActivityProxy.onStart();
        // These are the server-side names of the calls made above: u3d_reportLevel becomes LevelUp
        // and u3d_OMTReportError becomes "error". "1000104" is not one of the calls made here.
        List<String> expected = new ArrayList<>(Arrays.asList("unity_cli", "unity_custom", "LevelUp", "Pay",
                "Purchase", "EnterGameStore", "unity_evt", "error", "1000104"));
        for (String[] p : plain) {
            expected.add(p[1]);
        }
        // until re-runs the check for up to 60000 ms. It passes only once each expected name has
        // been counted at least once.
        assertTrue(GameRun.until(() -> expected.stream().allMatch(what -> sent(what) > 0), 60000));
        // The extra second lets any further sends finish, so a duplicate shows up as a count of 2
        // below.
        GameRun.idle(1000);
        assertEquals("a game event ReportManager sends itself", 1, sent("1000104"));
        for (String[] p : plain) {
            assertEquals(p[1], 1, sent(p[1]));
        }
        assertEquals("12", cxt("LevelUp").getString("level"));
        assertEquals("order-7", cxt("Pay").getString("purchase"));
        JSONObject purchase = cxt("Purchase");
        // Joining the three values into one string checks amount, currency and the item parameter
        // in a single assertion.
        assertEquals("6.00 CNY gem", purchase.getString("goodsAmount") + " " + purchase.getString("currency") + " " + purchase.getString("item"));
        assertEquals("main", cxt("EnterGameStore").getString("shop"));
        assertEquals("v", cxt("unity_custom").getString("k"));
        assertEquals(0, sent("unity_elsewhere"));
        assertEquals("boss-3", cxt("unity_evt").getString("stage"));
        assertEquals("menu-2", cxt("unity_cli").getString("tap"));
        assertEquals("oops", cxt("error").getString("errorMsg"));

        // the ad strategy: 1800, matched when the server holds one for the match_item and plan sent
        UnityPlayer.clearSentMessages();
        // The strategy is held under the pair ("shop-9", "reward"). Only a fetch sending both
        // values matches it.
        BackendStandIn.holdStrategy("shop-9", "reward", json("freq", 3));
        call("IxriZaEventReport", "u3d_fetchAdStrategy", json("parameters", json("match_item", "shop-9", "plan", "reward")));
        JSONObject strategy = UnityRun.awaitCallback(1800, 10000);
        assertTrue(strategy.getBoolean("isSuccess"));
        assertTrue(strategy.getBoolean("isMatch"));
        assertEquals(3, strategy.getJSONObject("response").getJSONObject("item").getInt("freq"));
        UnityPlayer.clearSentMessages();
        // This is another method name with the same callback id 1800. Because plan "other" differs
        // from the held plan, the callback still arrives but reports isMatch false.
        call("IxriZaEventReport", "u3d_getAdvertisingStrategy", json("parameters", json("match_item", "shop-9", "plan", "other")));
        assertFalse(UnityRun.awaitCallback(1800, 10000).getBoolean("isMatch"));
    }

    /** How many CTK events named what the report server decoded. */
    private static int sent(String what) {
        // Every matching event adds 1, so an event sent twice gives 2.
        int n = 0;
        for (CTKEventBody e : BackendStandIn.ctkEvents) {
            n += e.getWhat().equals(what) ? 1 : 0;
        }
        return n;
    }

    /** The values of the last CTK event named what that the report server decoded. */
    private static JSONObject cxt(String what) throws Exception {
        // Each match overwrites cxt, so the last matching event wins. If nothing matches, cxt
        // stays null and the assertion fails naming the event.
        String cxt = null;
        for (CTKEventBody e : BackendStandIn.ctkEvents) {
            cxt = e.getWhat().equals(what) ? e.getCxt() : cxt;
        }
        assertTrue("no CTK event " + what, cxt != null);
        return new JSONObject(cxt);
    }
}
