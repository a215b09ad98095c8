package com.ixriza.sdk.entry;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventType;
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The game's events reach the report server as protobuf, at once or, under the server's
 * interval policy, queued and sent in batches by the schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaReportTest {

    @Test
    public void gameEventsReachTheReportServer() throws Exception {
        // Runs consent and both init stages, which reporting needs before it sends anything.
        GameRun.start();

        IxriZaReport.reportFinishGuide();
        IxriZaReport.logError("load_fail", "timeout");
        CTKEventBody guide = Reports.waitForCtk("guide", "guide", 10000);
        assertEquals("0", guide.getReportType());
        assertFalse(guide.getSessionId().isEmpty());
        // An error event's context is a JSON string holding the event name and the error message.
        JSONObject error = new JSONObject(Reports.waitForCtk("error", "error", 10000).getCxt());
        assertEquals("load_fail", error.getString("eventName"));
        assertEquals("timeout", error.getString("errorMsg"));

        // the event config says INTERVAL (2): events wait in ctk_event_db and go out in batches
        GameRun.until(() -> ConfigManager.INSTANCE.getScheduleConfig("default").getPolicy() == 2, 20000);
        // Clearing the recorded requests lets the counts below cover only the batched events.
        BackendStandIn.requests.clear();
        for (int i = 0; i < 20; i++) {
            IxriZaReport.reportEvent("quest_" + i, Collections.singletonMap("step", i));
        }
        Set<String> sent = new HashSet<>();
        // The set holds distinct names, so the wait ends only once all 20, quest_0 through
        // quest_19, have arrived; 45 s leaves room for the schedule's batching.
        GameRun.until(() -> {
            sent.clear();
            for (CTKEventBody e : Reports.ctkEvents("event")) {
                if (e.getWhat().startsWith("quest_")) {
                    sent.add(e.getWhat());
                }
            }
            return sent.size() == 20;
        }, 45000);
        assertEquals(20, sent.size());
        // The extra second lets any duplicate request arrive before counting.
        GameRun.idle(1000);
        int quests = 0;
        for (CTKEventBody e : Reports.ctkEvents("event")) {
            assertEquals("0", e.getReportType());
            quests += e.getWhat().startsWith("quest_") ? 1 : 0;
        }
        // A count of exactly 20 means no queued event was sent twice; fewer than 20 requests means
        // they went out together.
        assertEquals("each queued event is sent once", 20, quests);
        assertTrue(Reports.ctkRequests("event").size() < 20);

        Map<String, Object> params = new HashMap<>();
        params.put("fps", "55");
        // The third argument becomes the event's where field. The fps value is carried as given,
        // and the SDK fills in the CPU core count itself.
        IxriZaReport.reportPerformance("perf_check", params, "battle");
        CTKEventBody perf = Reports.waitForCtk("performance", "perf_check", 15000);
        assertEquals("battle", perf.getWhere());
        assertEquals(CTKEventType.PERFORMANCE_EVENT, perf.getEventProperty().getEventType());
        assertEquals("55", perf.getEventProperty().getPerformanceEvent().getFps());
        assertFalse(perf.getEventProperty().getPerformanceEvent().getCpuCores().isEmpty());
    }
}
