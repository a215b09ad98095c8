package com.ixriza.sdk.report.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.sdk.core.ActivityProxy;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.report.base.v2.base.core.SessionManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Activation and startup at base init, the session, login and the DayN retention check,
 * the due day reported once through the CTK module's reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @Test
    public void activationStartupSessionLoginAndRetention() throws Exception {
        GameRun.start();
        CTKEventBody activate = Reports.waitForCtk("activate", "activate", 10000);
        CTKEventBody startup = Reports.waitForCtk("startup", "startup", 10000);
        assertFalse(activate.getWhom().getSdkVersion().isEmpty());
        CTKEventBody session = Reports.waitForCtk("session", "session", 10000);
        // Startup and session events share one session id, and session_start in the context JSON
        // matches the manager's session time.
        assertEquals(session.getSessionId(), startup.getSessionId());
        assertEquals(SessionManager.INSTANCE.getSessionTime(), new JSONObject(session.getCxt()).getLong("session_start"));

        // the shipped config checks Day2Active; the server holds it as due (0) for this device
        BackendStandIn.holdStrategy("dayactive", "ad_retention", new JSONObject().put("day2active", 0));
        ReportProvider.reportLogin();
        Reports.waitForCtk("login", "login", 10000);
        SharedPreferences retention = IxriZaCore.getApplication().getSharedPreferences("retention_info", Context.MODE_PRIVATE);
        // The result is ignored here and asserted on the next line, so a timeout shows up as that
        // assertion failing.
        GameRun.until(() -> marked(retention.getAll()), 10000);
        assertTrue(marked(retention.getAll()));
        // A second login plus a stop/start cycle gives the check two more chances to run. The
        // counts below show that neither adds a report or a fetch.
        ReportProvider.reportLogin();
        ActivityProxy.onStop();
        ActivityProxy.onStart();
        // The wait ends on the first report. The extra idle gives any duplicate time to arrive
        // before the count is checked.
        GameRun.until(() -> retentions() > 0, 30000);
        GameRun.idle(2000);
        assertEquals("the due day is reported once", 1, retentions());
        List<BackendStandIn.Request> asked = BackendStandIn.requestsTo("strategy/fetchAdStrategy");
        assertEquals(1, asked.size());
        // The request body carries params as a JSON string, so it is parsed twice.
        JSONObject params = new JSONObject(new JSONObject(asked.get(0).text()).getString("params"));
        assertEquals("ad_retention", params.getString("plan"));
        assertEquals("day2active", params.getJSONArray("retention_type").getString(0));
    }

    /** The Day2Active events the report server decoded. */
    private static int retentions() {
        int n = 0;
        for (CTKEventBody e : BackendStandIn.ctkEvents) {
            // Events are matched on getWhat with exact, case-sensitive equality.
            n += e.getWhat().equals("Day2Active") ? 1 : 0;
        }
        return n;
    }

    private static boolean marked(Map<String, ?> prefs) {
        for (Map.Entry<String, ?> e : prefs.entrySet()) {
            // Only a Boolean true counts, so a stored string "true" would not mark the day.
            if (e.getKey().endsWith("_day2active") && Boolean.TRUE.equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }
}
