package com.ixriza.sdk.report.base.v2.base;

import com.google.gson.Gson;
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestBody;
import com.ixriza.ctk.v2.core.CTKDataTransHub;
import com.ixriza.ctk.v2.db.CTKDBManager;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;
import com.ixriza.sdk.component.util.EncryptUtil;
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager;
import com.ixriza.sdk.report.base.v2.base.core.ScheduleManager;
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig;
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData;
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory;
import com.ixriza.sdk.report.base.v2.base.schedule.ScheduleStrategy;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The upload rules of the CTK queue (batches, statuses, signing, retries) and its two schedules,
 * on the SDK as the game started it, with the SDK's own schedules stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsReportTest {

    private final CTKDBManager db = CTKDataTransHub.INSTANCE.getDbManager();
    private final AbsReport upload = CTKDataTransHub.INSTANCE.getReportManager();

    @Test
    public void batchesStatusesSigningRetriesAndSchedules() throws Exception {
        DataTransHubConfig config = startWithAnEmptyTable();

        // the sign: fields sorted by name, empty ones skipped, app key appended, HMAC-SHA256 with it
        Map<String, Object> unsorted = new HashMap<>();
        unsorted.put("ts", 5L);
        unsorted.put("channel", "");
        unsorted.put("app_id", "a");
        String key = IxriZaDaemonUtil.getOriginAppKey();
        assertEquals(EncryptUtil.hmacSha256("app_id=a&ts=5" + key, key), BaseRequestFactory.INSTANCE.calcSign(unsorted));
        // JSON requests are signed over every field but the sign
        JSONObject runConfig = new JSONObject(BackendStandIn.requestsTo("config/runConfig").get(0).text());
        Map<String, Object> fields = new HashMap<>();
        for (Iterator<String> it = runConfig.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!name.equals("sign")) {
                fields.put(name, runConfig.get(name));
            }
        }
        assertEquals(BaseRequestFactory.INSTANCE.calcSign(fields), runConfig.getString("sign"));

        // 46 waiting rows, max_size 20: newest first, a request per event type, remain = rows left
        List<OMTDataTransHubData> rows = new ArrayList<>();
        rows.add(Reports.ctkRow("old_client", "client", 1000, 0));
        for (int i = 0; i < 45; i++) {
            rows.add(Reports.ctkRow("b" + i, "event", 2000 + i, 0));
        }
        insert(rows);
        BackendStandIn.requests.clear();
        runAll(config);
        List<BackendStandIn.Request> batches = Reports.ctkRequests("event");
        assertEquals(3, batches.size());
        int[] sizes = {20, 20, 5};
        int[] remains = {26, 6, 0};
        for (int i = 0; i < 3; i++) {
            CTKRequestBody body = Reports.ctk(batches.get(i));
            Reports.assertSigned(body);
            assertEquals(sizes[i], body.getParams().getLoglistCount());
            assertEquals(remains[i], body.getParams().getRemain());
            assertEquals(20, body.getParams().getMaxSize());
            assertEquals("0", body.getParams().getLoglist(0).getReportType());
        }
        assertEquals("b44", Reports.ctk(batches.get(0)).getParams().getLoglist(0).getWhat());
        assertEquals("old_client", Reports.ctkEvents("client").get(0).getWhat());
        assertTrue(Reports.ctkRows().isEmpty());

        // a row that no longer decodes is left out; the run stops and keeps it as failed
        insertTwoGoodRowsAroundOneThatNoLongerDecodes();
        runAll(config);
        assertEquals(Arrays.asList("bad:event:2"), Reports.ctkRows());
        new CTKDBManager().getDb().delete("ctk_event_db", null, null);

        // a real-time send that fails: 4 attempts (as built, re-signed, retry host, fastest SLB IP),
        // then the event waits with status 2 and goes again as a retry (report type 1)
        BackendStandIn.requests.clear();
        BackendStandIn.status = 500;
        CTKDataTransHub.reportGuide(new HashMap<String, Object>());
        GameRun.until(() -> Reports.ctkRows().contains("guide:guide:2"), 30000);
        assertEquals(Arrays.asList("guide:guide:2"), Reports.ctkRows());
        List<BackendStandIn.Request> attempts = Reports.ctkRequests("guide");
        assertEquals(4, attempts.size());
        for (BackendStandIn.Request attempt : attempts) {
            Reports.assertSigned(Reports.ctk(attempt));
        }
        assertEquals(Reports.ctk(attempts.get(0)).getParams(), Reports.ctk(attempts.get(1)).getParams());
        assertEquals("127.0.0.1:" + BackendStandIn.PORT, attempts.get(2).host);
        assertEquals("127.0.0.1", attempts.get(3).host);
        BackendStandIn.status = 200;
        BackendStandIn.requests.clear();
        runAll(config);
        CTKEventBody resent = Reports.ctkEvents("guide").get(0);
        assertEquals("1", resent.getReportType());
        assertEquals(Reports.ctk(attempts.get(0)).getParams().getLoglist(0).getTraceId(), resent.getTraceId());
        assertTrue(Reports.ctkRows().isEmpty());

        // a failed batch leaves its rows failed, not uploading
        BackendStandIn.status = 500;
        rows.clear();
        rows.add(Reports.ctkRow("f1", "event", 4000, 0));
        rows.add(Reports.ctkRow("f2", "event", 4001, 0));
        insert(rows);
        runAll(config);
        assertEquals(Arrays.asList("f2:event:2", "f1:event:2"), Reports.ctkRows());
        BackendStandIn.status = 200;
        new CTKDBManager().getDb().delete("ctk_event_db", null, null);

        // the count schedule sends once max_size rows wait; the timer sends what waits each period
        ScheduleStrategy strategy = CTKDataTransHub.INSTANCE.getScheduleStrategy();
        strategy.start(config("{\"name\":\"default\",\"policy\":2,\"max_size\":3,\"period\":600}"));
        GameRun.idle(1500);
        BackendStandIn.requests.clear();
        rows.clear();
        for (int i = 0; i < 3; i++) {
            rows.add(Reports.ctkRow("c" + i, "event", 5000 + i, 0));
        }
        insert(rows);
        GameRun.until(() -> Reports.ctkEvents("event").size() == 3, 10000);
        assertEquals(1, Reports.ctkRequests("event").size());
        assertEquals(3, Reports.ctkEvents("event").size());
        strategy.start(config("{\"name\":\"default\",\"policy\":2,\"max_size\":50,\"period\":1}"));
        GameRun.idle(1500);
        BackendStandIn.requests.clear();
        insert(Arrays.asList(Reports.ctkRow("timed", "event", 6000, 0)));
        Reports.waitForCtk("event", "timed", 5000);
        strategy.destroy();
    }

    /** A scheduled send the server confirms only in part leaves the unconfirmed row failed, for a later run. */
    @Test
    public void scheduledSendConfirmedInPartLeavesTheRestFailed() {
        DataTransHubConfig config = startWithAnEmptyTable();

        // the row that no longer decodes is left out of the request; the other two are confirmed
        insertTwoGoodRowsAroundOneThatNoLongerDecodes();
        int sent = Reports.await(c -> upload.reportBySchedule(config, c));
        assertEquals(2, sent);
        assertEquals(Arrays.asList("bad:event:2"), Reports.ctkRows());
    }

    /** The game started, its schedules stopped and the event table empty; the config of a batch of 20. */
    private static DataTransHubConfig startWithAnEmptyTable() {
        GameRun.start();
        GameRun.until(() -> ConfigManager.INSTANCE.getScheduleConfig("default").getPolicy() == 2, 20000);
        GameRun.idle(1000);
        ScheduleManager.INSTANCE.destroy();
        new CTKDBManager().getDb().delete("ctk_event_db", null, null);
        return config("{\"name\":\"default\",\"policy\":2,\"max_size\":20}");
    }

    private void insertTwoGoodRowsAroundOneThatNoLongerDecodes() {
        List<OMTDataTransHubData> rows = new ArrayList<>();
        rows.add(Reports.ctkRow("good1", "event", 3000, 0));
        rows.add(new OMTDataTransHubData("bad", "event", 3001, 0, "bad-trace", false, "//8="));
        rows.add(Reports.ctkRow("good2", "event", 3002, 0));
        insert(rows);
    }

    private static DataTransHubConfig config(String json) {
        return new Gson().fromJson(json, DataTransHubConfig.class);
    }

    private void insert(List<OMTDataTransHubData> rows) {
        Reports.await(c -> db.insertData(rows, null, c));
    }

    private void runAll(DataTransHubConfig config) {
        boolean[] done = new boolean[1];
        upload.reportAllData(config, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        GameRun.until(() -> done[0], 60000);
        assertTrue("reportAllData did not complete", done[0]);
    }
}
