package com.ixriza.sdk.report.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.report.base.v2.base.core.SessionManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 26: activation and startup at base init, the session, login and the DayN retention check.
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
        assertEquals(session.getSessionId(), startup.getSessionId());
        assertEquals(SessionManager.INSTANCE.getSessionTime(), new JSONObject(session.getCxt()).getLong("session_start"));

        // a game whose config reports Day1Active to Firebase; the server says it is due (0)
        Field configText = SDKConfigManager.class.getDeclaredField("SDK_CONFIG_STR");
        configText.setAccessible(true);
        JSONObject config = new JSONObject(SDKConfigManager.getSDKStr()).put("firebaseReport",
                new JSONObject().put("eventStatus", new JSONObject().put("Day1Active", true)));
        configText.set(null, config.toString());
        BackendStandIn.adStrategy = new JSONObject().put("day1active", 0);

        ReportProvider.reportLogin();
        Reports.waitForCtk("login", "login", 10000);
        SharedPreferences retention = IxriZaCore.getApplication().getSharedPreferences("retention_info", Context.MODE_PRIVATE);
        GameRun.until(() -> marked(retention.getAll()), 10000);
        assertTrue(marked(retention.getAll()));
        List<BackendStandIn.Request> asked = BackendStandIn.requestsTo("strategy/fetchAdStrategy");
        JSONObject params = new JSONObject(new JSONObject(asked.get(asked.size() - 1).text()).getString("params"));
        assertEquals("ad_retention", params.getString("plan"));
        assertEquals("day1active", params.getJSONArray("retention_type").getString(0));
    }

    private static boolean marked(Map<String, ?> prefs) {
        for (Map.Entry<String, ?> e : prefs.entrySet()) {
            if (e.getKey().endsWith("_day1active") && Boolean.TRUE.equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }
}
