package com.ixriza.sdk.report.base.v2.base.core;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.sdk.core.ActivityProxy;
import com.ixriza.sdk.entry.IxriZaReport;
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig;
import com.ixriza.sdk.report.base.v2.base.db.config.ConfigDBManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.Reports;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The event configs (fetched, cached), the server time, the SLB IP list, and the schedules
 * stopping in the background and sending the queue on return to the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void configServerTimeSipListAndSchedules() {
        BackendStandIn.ensureStarted();
        BackendStandIn.clockAheadSeconds = 100;
        GameRun.start();
        GameRun.until(() -> EventBus.getDefault().isRegistered(ConfigManager.INSTANCE), 20000);
        assertEquals(2, ConfigManager.INSTANCE.getScheduleConfig("default").getPolicy());
        assertEquals(2, ConfigManager.INSTANCE.getScheduleConfig("sdk").getPolicy());
        List<DataTransHubConfig> cached = Reports.await(c -> new ConfigDBManager().getAllConfig(c));
        assertEquals(2, cached.size());
        assertEquals(2, cached.get(0).getPolicy());

        long dtime = ConfigManager.INSTANCE.getDtime();
        assertTrue("dtime " + dtime, dtime >= 100000 && dtime <= 101000);

        GameRun.until(() -> SIPManager.INSTANCE.getFastestIP("127.0.0.1") != null, 10000);
        assertEquals("127.0.0.1", SIPManager.INSTANCE.getFastestIP("127.0.0.1"));

        ActivityProxy.onStop();
        BackendStandIn.requests.clear();
        IxriZaReport.logEvent("back_again", Collections.singletonMap("k", "v"));
        GameRun.until(() -> Reports.ctkRows().contains("back_again:event:0"), 5000);
        ActivityProxy.onStart();
        CTKEventBody queued = Reports.waitForCtk("event", "back_again", 5000);
        assertEquals(dtime, queued.getTt() - queued.getWhen());

        // a success whose data is no JSON object still ends the fetch: the visibility listener is
        // registered and the schedule starts, sending the event that waited in the background
        BackendStandIn.runConfigReply = "{\"code\":0,\"msg\":\"ok\",\"data\":null}";
        ActivityProxy.onStop();
        EventBus.getDefault().unregister(ConfigManager.INSTANCE);
        IxriZaReport.logEvent("no_config", Collections.singletonMap("k", "v"));
        GameRun.until(() -> Reports.ctkRows().contains("no_config:event:0"), 5000);
        ConfigManager.init();
        Reports.waitForCtk("event", "no_config", 10000);
        assertTrue(EventBus.getDefault().isRegistered(ConfigManager.INSTANCE));
    }
}
