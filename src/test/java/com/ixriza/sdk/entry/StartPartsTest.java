package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.component.OaidHelper;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;
import com.ixriza.sdk.component.http.metric.HttpSelector;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.logger.db.LoggerDao;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;
import com.ixriza.sdk.launch.IxriZaLaunchManager;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The parts the SDK starts with the game: splash, device ids, OAID, crash guard, logger, domain probe and
 * environment check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPartsTest {

    @Test
    public void splashIdsOaidCrashGuardLoggerProbeAndEnvironment() throws Exception {
        ExampleGameActivity activity = GameRun.start();
        Context app = activity.getApplicationContext();

        // both splash images run, then the listener hears the end
        int[] first = new int[1];
        int[] second = new int[1];
        assertTrue(IxriZaLaunchManager.showLaunch(activity, true, () -> first[0]++));
        // a second call while the splash shows hears the end at once; each listener hears it once
        assertFalse(IxriZaLaunchManager.showLaunch(activity, true, () -> second[0]++));
        assertTrue(GameRun.until(() -> first[0] + second[0] >= 2, 8000));
        GameRun.idle(300);
        assertEquals(1, first[0]);
        assertEquals(1, second[0]);

        // the ids are made once and read back the same from the store
        String[] ids = new String[4];
        Thread reader = new Thread(() -> {
            ids[0] = IxriZaIdentifierV2.getInstance().getDeviceIdSync();
            ids[1] = IxriZaIdentifierV2.getInstance().getSdIdSync();
            ids[2] = IxriZaIdentifierV2.getInstance().getDeviceIdSync();
            ids[3] = IxriZaIdentifierV2.getInstance().getSdIdSync();
        });
        reader.start();
        reader.join(10000);
        assertFalse(TextUtils.isEmpty(ids[0]));
        assertFalse(TextUtils.isEmpty(ids[1]));
        assertEquals(ids[0], ids[2]);
        assertEquals(ids[1], ids[3]);

        // the MSA stand-in has no OAID for this device
        AtomicReference<String> oaid = new AtomicReference<>("unset");
        OaidHelper.getOaid(oaid::set, new com.ixriza.sdk.component.EventReporter() {
            @Override
            public void onReportBiz(String eventId, java.util.Map<String, ?> params) {
            }

            @Override
            public void onReportLog(String message, java.util.Map<String, ?> params) {
            }
        });
        assertTrue(GameRun.until(() -> !"unset".equals(oaid.get()), 8000));
        assertTrue(TextUtils.isEmpty(oaid.get()));

        // Bugly's handler is installed over the crash guard's (which Bugly hands crashes
        // on to), started with the manifest's app id and the SDK's channel and device id
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.tencent.bugly"));
        assertEquals("example-bugly-appid", CrashReport.getAppID());
        assertEquals("example", CrashReport.getAppChannel());
        assertEquals(IxriZaIdentifierV2.getInstance().getDeviceId(), CrashReport.getDeviceID(app));
        // logged errors are uploaded at once
        IxriZaLogger.logError("common", new IllegalStateException("start parts boom"));
        assertTrue(GameRun.until(() -> BackendStandIn.requestsTo("log/upload").stream()
                .anyMatch(r -> r.text().contains("start parts boom")), 10000));
        // info entries wait in the logger's store for the next batch
        IxriZaLogger.logInfo("common", "startPartsInfo", Collections.singletonMap("k", "v"));
        assertTrue(GameRun.until(() -> LoggerDao.getInstance(app).getCount() > 0, 5000));
        // every configured module has its route: no init failure was logged
        assertFalse(LoggerDao.getInstance(app).queryHead(1, null, 1000).stream()
                .anyMatch(e -> e.data.contains("onemt-sdk-config.json"))
                || BackendStandIn.requestsTo("log/upload").stream().anyMatch(r -> r.text().contains("onemt-sdk-config.json")));

        // the domain probe is running
        assertFalse(HttpSelector.shouldStart());

        // the environment check answers once with its findings
        AtomicReference<String> found = new AtomicReference<>();
        IxriZaDaemonUtil.execDaemonOneTime((code, msg) -> found.set(msg));
        assertTrue(GameRun.until(() -> found.get() != null, 8000));
        JSONObject result = new JSONObject(found.get());
        assertEquals(0, result.getInt("emulator"));
        assertNotNull(result.opt("root"));
    }
}
