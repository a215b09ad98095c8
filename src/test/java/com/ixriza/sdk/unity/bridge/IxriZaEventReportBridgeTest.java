package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.call;
import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.report.base.IReportInstance;
import com.ixriza.sdk.report.base.ReportManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 50: the event report bridge as a Unity game calls it: the game events reach the data
 * platforms (a recording reporter here) and the SDK's own report server (CTK); the ad strategy
 * comes back as callback 1800.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaEventReportBridgeTest {

    private final List<String> reported = new CopyOnWriteArrayList<>();

    @Test
    public void unityEventsReachTheReportersAndTheAdStrategyComesBack() throws Exception {
        GameRun.start();
        ReportManager.getInstance().registerReportInstance(recorder());

        String[][] plain = {{"u3d_reportFinishGuide", "reportFinishGuide"}, {"u3d_reportStartCheckout", "reportStartCheckOut"},
                {"u3d_reportCancelPay", "reportCancelPay"}, {"u3d_reportJoinGroup", "reportJoinGroup"},
                {"u3d_reportAlliance", "reportAlliance"}, {"u3d_reportPvp", "reportPvp"},
                {"u3d_reportEnterGameStore", "reportEnterGameStore"}, {"u3d_reportEnterGiftBagStore", "reportEnterGiftBagStore"},
                {"u3d_reportGetGift", "reportGetGift"}, {"u3d_reportConsumerGold", "reportConsumerGold"}, {"u3d_reportShare", "reportShare"}};
        for (String[] p : plain) {
            reported.clear();
            assertEquals("{\"code\":1}", call("IxriZaEventReport", p[0], null).toString());
            assertEquals(p[0], "[" + p[1] + "]", reported.toString());
        }
        reported.clear();
        call("IxriZaEventReport", "u3d_reportLevel", json("level", 12));
        call("IxriZaEventReport", "u3d_reportPay", json("purchase", "order-7"));
        call("IxriZaEventReport", "u3d_reportPurchase", json("goodsAmount", "6", "currency", "CNY", "parameters", json("item", "gem")));
        call("IxriZaEventReport", "u3d_reportEnterGameStore", json("parameters", json("shop", "main")));
        call("IxriZaEventReport", "u3d_reportCustomEvent", json("eventName", "unity_custom",
                "platforms", new JSONArray().put("unknown"), "parameters", json("k", "v")));
        call("IxriZaEventReport", "u3d_OMTReportError", json("eventName", "unity_err", "errorMsg", "oops"));
        assertEquals("[reportLevelUp [12], reportPay [order-7], reportPurchase [6, CNY, {item=gem}], "
                + "reportEnterGameStore [{shop=main}], reportEvent [unity_custom, {k=v}], reportError [unity_err, oops]]",
                reported.toString());

        // the SDK's own report server: game events, client events and the error
        call("IxriZaEventReport", "u3d_OMTReportEvent", json("eventName", "unity_evt", "parameters", json("stage", "boss-3")));
        call("IxriZaEventReport", "u3d_OMTReportClient", json("eventName", "unity_cli", "eventParameter", json("tap", "menu-2")));
        assertTrue(GameRun.until(() -> ctkReported("unity_evt", "boss-3"), 10000));
        assertTrue(GameRun.until(() -> ctkReported("unity_cli", "menu-2"), 10000));
        assertTrue(GameRun.until(() -> ctkReported("error", "oops"), 10000));

        // the ad strategy: 1800, matched when the server holds one for the parameters sent
        UnityPlayer.clearSentMessages();
        BackendStandIn.adStrategy = json("freq", 3);
        call("IxriZaEventReport", "u3d_fetchAdStrategy", json("parameters", json("scene", "shop-9")));
        JSONObject strategy = UnityRun.awaitCallback(1800, 10000);
        assertTrue(strategy.getBoolean("isSuccess"));
        assertTrue(strategy.getBoolean("isMatch"));
        assertEquals(3, strategy.getJSONObject("response").getJSONObject("item").getInt("freq"));
        assertTrue(BackendStandIn.requestsTo("strategy/fetchAdStrategy").get(0).text().contains("shop-9"));
        UnityPlayer.clearSentMessages();
        BackendStandIn.adStrategy = new JSONObject();
        call("IxriZaEventReport", "u3d_getAdvertisingStrategy", new JSONObject());
        assertFalse(UnityRun.awaitCallback(1800, 10000).getBoolean("isMatch"));
    }

    /** A data platform's reporter that records each call as "method [args]". */
    private IReportInstance recorder() {
        return (IReportInstance) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IReportInstance.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "recorder";
                        case "getPlatformName":
                            return IxriZaDataPlatform.UNKNOWN;
                        default:
                            reported.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    /** Whether the CTK event was stored or uploaded with the (ASCII) text in its data. */
    private static boolean ctkReported(String event, String text) {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("ixriza_report.db");
        if (db.exists()) {
            try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = d.query("ctk_event_db", new String[]{"data"}, "eventName = ?", new String[]{event}, null, null, null)) {
                while (c.moveToNext()) {
                    if (new String(Base64.decode(c.getString(0), Base64.NO_WRAP), StandardCharsets.ISO_8859_1).contains(text)) {
                        return true;
                    }
                }
            }
        }
        for (BackendStandIn.Request r : BackendStandIn.requestsTo("report/2.0.0/")) {
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            if (body.contains(event) && body.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
