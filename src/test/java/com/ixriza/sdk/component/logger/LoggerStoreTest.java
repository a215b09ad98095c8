package com.ixriza.sdk.component.logger;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixriza.sdk.component.logger.db.LoggerDao;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.sdk.core.util.LogSDKInfoProvider;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The logger store's states: info rows wait (1) until a batch is due, rows being sent (2, -2) go
 * back to waiting after a failed upload or a restart, errors that could not be sent are stored (-1),
 * and rows leave the store once the backend took them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerStoreTest {

    @Test
    public void rowsStayUntilTheBackendTakesThem() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.ensureStarted();
        SdkHttpUrlManager.init(SDKConfigManager.getSDKConfig().urlHosts);
        LoggerDao dao = LoggerDao.getInstance(app);
        dao.insert("{\"eventName\":\"leftover\"}", 2, Priority.NORMAL);
        IxriZaLogger.logConfig.pushThresholdCount = 3;
        BackendStandIn.status = 500;

        IxriZaLogger.init(app, new LogSDKInfoProvider());
        IxriZaLogger.logError("common", new IllegalStateException("lost error"));
        assertTrue(GameRun.until(() -> rows(dao, -1).contains("lost error"), 10000));
        IxriZaLogger.logInfo("common", "firstInfo", Collections.singletonMap("k", "v"));
        // three waiting rows make a batch; the failed upload puts them back
        assertTrue(GameRun.until(() -> BackendStandIn.requestsTo("log/upload").size() >= 2
                && rows(dao, 1).contains("leftover") && rows(dao, 1).contains("firstInfo")
                && rows(dao, -1).contains("lost error"), 10000));

        int failed = BackendStandIn.requests.size();
        BackendStandIn.status = 200;
        IxriZaLogger.logInfo("common", "secondInfo", Collections.singletonMap("k", "v"));
        assertTrue(GameRun.until(() -> (rows(dao, 1) + rows(dao, 2) + rows(dao, -1) + rows(dao, -2)).isEmpty(), 10000));
        StringBuilder sent = new StringBuilder();
        for (BackendStandIn.Request r : BackendStandIn.requests.subList(failed, BackendStandIn.requests.size())) {
            sent.append(r.text());
        }
        for (String entry : new String[]{"leftover", "firstInfo", "secondInfo", "lost error"}) {
            assertTrue(entry, sent.indexOf(entry) >= 0);
        }
    }

    private static String rows(LoggerDao dao, int state) {
        StringBuilder all = new StringBuilder();
        List<LogEntity> list = dao.queryHead(state, null, 50);
        for (LogEntity e : list) {
            all.append(e.data);
        }
        return all.toString();
    }
}
