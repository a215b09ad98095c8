/*
 * Exercises the SDK report hub end to end under Robolectric. The test starts the game and waits
 * for the config manager, then stops the activity so the interval schedule holds events in
 * sdk_event_db. row() reads each stored event's status, crypto flag and data straight from that
 * table. Starting the activity again lets the schedule send the waiting rows. sent() and decoded()
 * then read back what BackendStandIn received. The order is needed: onStop before reporting, so
 * the rows can be checked before they go out, and onStart afterwards to send them.
 */
package com.ixriza.sdk.report.base.v2.sdk;

import android.database.Cursor;
import android.util.Base64;

import com.ixriza.ctk.report.vo.SDKRequestData.SDKEventBody;
import com.ixriza.ctk.report.vo.SDKRequestData.SDKRequestBody;
import com.ixriza.sdk.core.ActivityProxy;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * SDK events and pay events (cxt AES-encrypted) wait in sdk_event_db under the interval
 * policy, then go to the report server's report and crypto endpoints; a pay event without a zone
 * carries the player's.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKDataTransHubTest {

    @Test
    public void sdkAndPayEventsAreQueuedThenSent() throws Exception {
        GameRun.start();
        GameRun.until(() -> EventBus.getDefault().isRegistered(ConfigManager.INSTANCE), 20000);
        assertEquals(2, ConfigManager.INSTANCE.getScheduleConfig("sdk").getPolicy());
        // Stopping the activity stops the schedules, so the events stay in the table long enough
        // for row() to see them; without it they could be sent and deleted before the checks run.
        ActivityProxy.onStop();

        SDKDataTransHub.report("sdk_check", Collections.singletonMap("k", "v"));
        SDKDataTransHub.reportPay("pay_check", Collections.singletonMap("amount", "6"), "zone9", "role7");
        GameRun.until(() -> row("pay_check") != null && row("sdk_check") != null, 10000);
        String[] plain = row("sdk_check");
        // In the row() format, "sdk:0:0" reads as eventType sdk, status 0 (waiting), isCrypto 0;
        // the pay event below has isCrypto 1.
        assertEquals("sdk:0:0", plain[0]);
        String[] pay = row("pay_check");
        assertEquals("sdk:0:1", pay[0]);
        // The data column holds the event body's protobuf bytes as Base64 without line wraps; the
        // pay event's cxt is ciphertext, so the plain key "amount" must not appear in it.
        SDKEventBody stored = SDKEventBody.parseFrom(Base64.decode(pay[1], Base64.NO_WRAP));
        assertFalse(stored.getCxt().contains("amount"));
        assertEquals("role7", stored.getWhom().getRoleid());
        assertEquals("zone9", stored.getWhom().getRegionId());

        BackendStandIn.requests.clear();
        // Back in the foreground, the schedule sends what waited: plain events to the report
        // endpoint and crypto events to the crypto endpoint.
        ActivityProxy.onStart();
        GameRun.until(() -> sent("sdkreport/2.0.0/report").containsKey("sdk_check")
                && sent("sdkreport/2.0.0/crypto").containsKey("pay_check"), 15000);
        SDKEventBody event = sent("sdkreport/2.0.0/report").get("sdk_check");
        assertNotNull(event);
        assertEquals("{\"k\":\"v\"}", event.getCxt());
        assertEquals("0", event.getReportType());
        SDKEventBody payment = sent("sdkreport/2.0.0/crypto").get("pay_check");
        assertNotNull(payment);
        // The crypto endpoint receives the same cxt that was stored, so the ciphertext is made
        // once, when the event is queued, and not again at send time.
        assertEquals(stored.getCxt(), payment.getCxt());
        assertEquals("role7", payment.getWhom().getRoleid());
        // Rows are deleted only after a send, so waiting for both to vanish shows the upload
        // finished.
        GameRun.until(() -> row("pay_check") == null && row("sdk_check") == null, 10000);
        assertTrue(row("pay_check") == null && row("sdk_check") == null);

        // a pay report without a zone, as billing sends it, carries the zone the player is online in
        OneMTSDK.gameOnline("hero", "role-1", "server-9", "3", "1.0", "zone_3", "{}");
        ActivityProxy.onStop();
        // Zone and the last argument are null here; the assertion below expects the zone to come
        // from the earlier gameOnline call ("zone_3").
        ReportProvider.reportPayDataToKafka("pay", "pay_zone", Collections.singletonMap("amount", "6"), null, null);
        GameRun.until(() -> row("pay_zone") != null, 10000);
        ActivityProxy.onStart();
        // decoded() reads the events the report server decoded, so the region id can be checked
        // even though this body went out encrypted.
        GameRun.until(() -> decoded("pay_zone") != null, 15000);
        assertEquals("zone_3", decoded("pay_zone").getWhom().getRegionId());
    }

    /** The SDK event named what as the report server decoded it, or null. */
    private static SDKEventBody decoded(String what) {
        // Returns the first event with that name; null until it arrives, which is what
        // GameRun.until polls for.
        for (SDKEventBody e : BackendStandIn.sdkEvents) {
            if (e.getWhat().equals(what)) {
                return e;
            }
        }
        return null;
    }

    /** {"eventType:status:isCrypto", data} of the stored event, or null. */
    private static String[] row(String name) {
        // The query is parameterised, and try-with-resources closes the cursor on every return; if
        // several rows share a name, only the first is read.
        try (Cursor c = new SDKDBManager().getDb().rawQuery(
                "SELECT eventType, status, isCrypto, data FROM sdk_event_db WHERE eventName = ?", new String[]{name})) {
            if (!c.moveToFirst()) {
                return null;
            }
            // For example, eventType "sdk", status 0 and isCrypto 1 give "sdk:0:1", paired with
            // the raw data column.
            return new String[]{c.getString(0) + ":" + c.getInt(1) + ":" + c.getInt(2), c.getString(3)};
        }
    }

    private static Map<String, SDKEventBody> sent(String path) {
        Map<String, SDKEventBody> events = new HashMap<>();
        for (BackendStandIn.Request r : BackendStandIn.requestsTo(path)) {
            try {
                // A later request carrying the same event name overwrites the earlier entry, so
                // each name maps to its last sent body.
                for (SDKEventBody e : SDKRequestBody.parseFrom(r.body).getParams().getLoglistList()) {
                    events.put(e.getWhat(), e);
                }
            } catch (Exception e) {
                // A body that fails to parse becomes an AssertionError naming the request path, so
                // the test fails instead of skipping the request.
                throw new AssertionError("not an SDKRequestBody: " + r.path, e);
            }
        }
        return events;
    }
}
