/*
 * Drives HttpSelector with one key, "uc", whose two domains are served by a local backend, and
 * starts it twice. The first start probes the domains and reorders them, with the reachable one
 * first. The second start comes right after and must report a reused result without new probe
 * requests. HttpSelector.factory, BackendStandIn.status and BackendStandIn.requests are static and
 * shared, so the test sets them before each start and reads the request log afterwards.
 */
package com.ixriza.sdk.component.http.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The domain probe's order, which the retry interceptors use: reachable domains first, and a
 * launch probe soon after the last one reuses its result.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSelectorTest {

    /**
     * Listed first in the config, so the asserted order only flips if the probe ranks it behind
     * UP.
     */
    private static final String DOWN = "http://127.0.0.1:1/";
    private static final String UP = "http://127.0.0.1:" + BackendStandIn.PORT + "/";

    @Test
    public void reachableDomainsComeFirstAndARecentResultIsReused() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.ensureStarted();
        // A static field, so this factory stays in place for any later test run in the same
        // process.
        HttpSelector.factory = new AndroidFactory(app);
        // a device on a network with internet access
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Marks the active network as having internet capability through Robolectric shadows, the
        // condition under which this test expects the probe to run.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // A thread-safe list, because the result callback and the polling in GameRun.until may run
        // on different threads.
        List<Boolean> reused = new CopyOnWriteArrayList<>();
        HttpSelectorConfig config = new HttpSelectorConfig.Builder()
                .setDomainMaps(Collections.singletonMap("uc", Arrays.asList(DOWN, UP)))
                .setResultCallback((key, result, wasReused) -> reused.add(wasReused))
                .build();
        HttpSelector.start(app, config);
        // until the probe answers, the configured order
        assertEquals(Arrays.asList(DOWN, UP), HttpSelector.getSortedDomainList("uc"));
        // The wait is capped at 10 s, and assertTrue fails if no result arrived in that time.
        assertTrue(GameRun.until(() -> reused.size() == 1, 10000));
        assertEquals(Arrays.asList(UP, DOWN), HttpSelector.getSortedDomainList("uc"));
        assertFalse(reused.get(0));
        // Probe count after the first run, taken as the baseline for the reuse check.
        int probes = probes();

        // Any fresh probe would now get a server error, so an unchanged order at the end also
        // shows that the earlier result was used.
        BackendStandIn.status = 500;
        HttpSelector.start(app, config);
        assertTrue(GameRun.until(() -> reused.size() == 2, 10000));
        assertTrue(reused.get(1));
        // An equal count proves the second start sent no request to "/".
        assertEquals(probes, probes());
        assertEquals(Arrays.asList(UP, DOWN), HttpSelector.getSortedDomainList("uc"));
    }

    /**
     * Counts requests whose path is exactly "/". The UP base URL ends in "/", so each probe of it
     * lands there.
     */
    private static int probes() {
        int n = 0;
        for (BackendStandIn.Request r : BackendStandIn.requests) {
            if (r.path.equals("/")) n++;
        }
        return n;
    }
}
