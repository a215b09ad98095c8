package com.ixriza.sdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crash guard installed by the application keeps a background crash that matches the
 * exclude rule from ending the app, and logs it. (The main looper is not run here: with a rule set,
 * the guard re-enters Looper.loop on it, which never returns under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppCrashHelperTest {

    @Test
    public void aBackgroundCrashMatchingTheRuleIsLoggedAndTheAppLives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.ensureStarted();
        SdkHttpUrlManager.init(SDKConfigManager.getSDKConfig().urlHosts);
        IxriZaLogger.init(app, null);

        AppCrashHelper.updateRule("GuardedBoom", app);
        assertEquals("GuardedBoom", app.getSharedPreferences("app_crash", 0).getString("exclude_rule", null));
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("guardedboom in a worker");
        });
        crashing.start();
        crashing.join(5000);
        assertFalse(crashing.isAlive());

        long end = System.currentTimeMillis() + 10000;
        while (!uploaded("guardedboom in a worker") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(uploaded("guardedboom in a worker"));
    }

    private static boolean uploaded(String text) {
        return BackendStandIn.requestsTo("log/upload").stream().anyMatch(r -> r.text().contains(text));
    }
}
