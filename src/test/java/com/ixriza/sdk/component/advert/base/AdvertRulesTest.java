/*
 * Checks two rules with no ad platform set up, since GameRun.start is never called. With no
 * platform, init, load, ready, loaded-ad, platform and consent calls all return the failure values
 * asserted here, and their callbacks run before the call returns. The second test feeds
 * AdLoadManager two loaders whose loadAd always fails with code 2. The running one is retried and
 * the cancelled one never loads; the call counter shared by both shows how many attempts ran.
 */
package com.ixriza.sdk.component.advert.base;

import android.content.Context;

import com.ixriza.sdk.component.advert.OMTAdConsent;
import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules under the ad flows: no platform registered, and the load retries. */
@RunWith(RobolectricTestRunner.class)
public class AdvertRulesTest {

    @Test
    public void withoutAPlatformInitAndEveryAdCallFail() {
        Context app = RuntimeEnvironment.getApplication();
        AdvertManager manager = AdvertManager.getInstance();

        AtomicReference<Object[]> init = new AtomicReference<>();
        // The callback result is read immediately after the call, which only works because init
        // answers synchronously when no platform is registered.
        manager.init(app, null, null, (ok, status) -> init.set(new Object[]{ok, status}));
        assertEquals(false, init.get()[0]);
        assertNull(init.get()[1]);
        AtomicReference<AdvertError> loadError = new AtomicReference<>();
        manager.loadWithAdUnitID("unit", (ad, error) -> loadError.set(error), null);
        assertEquals(-1, loadError.get().getCode());
        assertNull(manager.isReady("unit", "pl", "", null));
        assertFalse(manager.hasLoadedAd("unit"));
        assertEquals("", manager.getAdvertPlatform());
        AtomicReference<String> consent = new AtomicReference<>();
        // The consent callback is also synchronous here, with ok false and code -1.
        OMTAdConsent.gatherConsentInfo(null, false, 0, "", (ok, code, msg) -> consent.set(ok + " " + code));
        assertEquals("false -1", consent.get());
    }

    @Test
    public void aLoadAskingForARetryRunsThreeTimesAndACancelledLoadNotAtAll() {
        AtomicInteger calls = new AtomicInteger();
        BaseAdLoader network = loader("unit-net", calls);
        BaseAdLoader cancelled = loader("unit-off", calls);
        // Set before preloadAd, so this loader is never asked to load.
        cancelled.setCancel(true);

        // Blocks until all loads and retries finish, returning the results keyed by unit id.
        Map<String, List<AdLoadResultInfo>> results = AdLoadManager.getInstance().preloadAd(Arrays.asList(network, cancelled));

        // All three counted calls come from unit-net, because the cancelled loader adds none.
        assertEquals(3, calls.get());
        assertEquals(2, results.get("unit-net").get(0).getError().getCode());
        // A cancelled loader gets otherError in place of a load result.
        assertEquals(AdvertError.otherError.getCode(), results.get("unit-off").get(0).getError().getCode());
    }

    /** A load that always fails with a network error (code 2), which asks for a retry. */
    private static BaseAdLoader loader(String unit, AtomicInteger calls) {
        return new BaseAdLoader(RuntimeEnvironment.getApplication(), new AdPreloadInfo(unit, null)) {
            @Override
            public AdLoadResultInfo loadAd() {
                calls.incrementAndGet();
                // Every call returns the same failed result, so the counter alone measures the
                // number of attempts.
                return new AdLoadResultInfo(unit, null, 0, new AdvertError(2, "network"), null, true);
            }
        };
    }
}
