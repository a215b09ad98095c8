package com.ixriza.sdk.component.advert.base;

import com.ixriza.sdk.component.advert.AdvertRun;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules under reward ad preload and show: preload batching, the ready-ad choice, and the error codes
 * 10000-10003 of a miss with the preload a miss starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdReadyTest {

    @Test
    public void batchesRunAloneAndAMissReportsItsCodeAndPreloadsTheUnit() {
        GameRun.start();
        AdvertRun.init(new HashMap<>());

        // nothing preloaded yet: 10003, and the unit is preloaded
        assertNull(IxriZaAdvert.isReady("unit-a", "pl", "u1", AdvertRun.ext("u1")));
        AdvertRun.awaitKafka("Adplay", "errcode", 10003);
        assertTrue(GameRun.until(() -> IxriZaAdvert.hasLoadedAd("unit-a"), 20000));
        GameRun.idle(300);

        // a preload asked for while a batch runs is dropped
        List<List<AdPreloadResult>> results = new CopyOnWriteArrayList<>();
        List<List<AdPreloadResult>> dropped = new CopyOnWriteArrayList<>();
        IxriZaAdvert.preloadWithInfos(Collections.singletonList(new AdPreloadInfo("unit-b", null)), results::add);
        IxriZaAdvert.preloadWithInfos(Collections.singletonList(new AdPreloadInfo("unit-c", null)), dropped::add);
        GameRun.until(() -> !results.isEmpty(), 20000);
        GameRun.idle(1000);
        assertEquals(Collections.singletonList(Collections.singletonList(new AdPreloadResult("unit-b", null, 1))), results);
        assertTrue(dropped.isEmpty());

        // every listed unit has an ad: the result comes from the cache and the cached ad stays
        ADRewardedAd cached = IxriZaAdvert.isReady("unit-b", "pl", "u1", AdvertRun.ext("u1"));
        IxriZaAdvert.startPreload();
        GameRun.until(() -> results.size() == 2, 5000);
        assertEquals(Collections.singletonList(new AdPreloadResult("unit-b", null, 1)), results.get(1));
        assertSame(cached, IxriZaAdvert.isReady("unit-b", "pl", "u1", AdvertRun.ext("u1")));

        // the dropped unit is outside the preload list: 10000
        assertNull(IxriZaAdvert.isReady("unit-c", "pl", "u1", AdvertRun.ext("u1")));
        AdvertRun.awaitKafka("Adplay", "errcode", 10000);

        // cached but none ready: 10002; the ad that is not ready is dropped and a new one loads
        cached.setHasPlayed(true);
        assertNull(IxriZaAdvert.isReady("unit-b", "pl", "u1", AdvertRun.ext("u1")));
        AdvertRun.awaitKafka("Adplay", "errcode", 10002);
        ADRewardedAd next = AdvertRun.ready("unit-b", "pl", "u1");
        assertNotSame(cached, next);

        // the unit's only ad shown: nothing cached, 10001
        AdvertRun.Shown shown = new AdvertRun.Shown();
        next.show(AdvertRun.ext("u1"), shown);
        shown.awaitEnd();
        assertNull(IxriZaAdvert.isReady("unit-b", "pl", "u1", AdvertRun.ext("u1")));
        AdvertRun.awaitKafka("Adplay", "errcode", 10001);
    }
}
