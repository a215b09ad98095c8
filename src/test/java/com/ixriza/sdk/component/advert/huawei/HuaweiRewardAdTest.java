package com.ixriza.sdk.component.advert.huawei;

import android.content.Context;

import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardVerifyConfig;
import com.ixriza.sdk.component.advert.AdvertRun;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;
import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reward ads on the Huawei platform: preload and load, then show, reward and their reports. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiRewardAdTest {

    @Test
    public void preloadedAdShowsRewardsAndReports() throws Exception {
        GameRun.start();
        AdvertRun.init(new HashMap<>());

        // one result per unit; the network has no ad for an empty unit id (its code 1)
        List<AdPreloadResult> results = AdvertRun.preload("unit-a", "");
        assertEquals(2, results.size());
        for (AdPreloadResult r : results) {
            if (r.getAdUnitID().isEmpty()) {
                assertEquals(Integer.valueOf(1), r.getErrorCode());
                assertEquals(0, r.getPreloadedCount());
            } else {
                assertEquals("unit-a", r.getAdUnitID());
                assertNull(r.getErrorCode());
                assertEquals(1, r.getPreloadedCount());
            }
        }
        AdvertRun.awaitKafka("Adpreload", "adunitid", "unit-a");
        AdvertRun.awaitKafka("Adpreload", "errcode", 1);

        // a one-off load hands the ad to its callback and caches nothing
        AtomicReference<Object[]> loaded = new AtomicReference<>();
        IxriZaAdvert.loadWithAdUnitID("unit-b", (ad, error) -> loaded.set(new Object[]{ad, error}));
        GameRun.until(() -> loaded.get() != null, 20000);
        assertEquals("unit-b", ((ADRewardedAd) loaded.get()[0]).getAdUnitID());
        assertNull(loaded.get()[1]);
        assertFalse(IxriZaAdvert.hasLoadedAd("unit-b"));

        // watched to the end: present, reward, dismiss, with the reward verification data
        ADRewardedAd ad = AdvertRun.ready("unit-a", "pl-1", "uuid-1");
        AdvertRun.Shown shown = new AdvertRun.Shown();
        ad.show(AdvertRun.ext("uuid-1"), shown);
        assertEquals(Arrays.asList("present", "reward", "dismiss"), shown.awaitEnd().events);
        assertFalse(IxriZaAdvert.hasLoadedAd("unit-a"));
        RewardVerifyConfig verify = ((AdHuaweiRewardAd) ad).getAd().getRewardVerifyConfig();
        assertEquals("uuid-1", verify.getUserId());
        JSONObject data = new JSONObject(verify.getData());
        assertEquals("pl-1", data.getString("adPlacementId"));
        assertEquals("android", data.getString("platform"));
        assertEquals(0, data.getInt("rstatus"));
        // the backend has no union id ("{}"): the local one, "u" and 31 hex digits, kept
        assertTrue(data.getString("unionId").matches("u[0-9a-f]{31}"));
        assertEquals(data.getString("unionId"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("advert_union_id", Context.MODE_PRIVATE).getString("union_id", null));
        JSONObject play = AdvertRun.awaitKafka("Adplay", "placementid", "pl-1");
        assertEquals("success", play.getString("result"));
        assertEquals("uuid-1", AdvertRun.awaitKafka("Adrewardsarrived", "adunitid", "unit-a").getString("uuid"));
        assertTrue(AdvertRun.kafka("Canceladplay").isEmpty());

        // shown again: the network refuses (its code 1), reported as a failed play
        AdvertRun.Shown again = new AdvertRun.Shown();
        ad.show(AdvertRun.ext("uuid-1"), again);
        assertEquals(Arrays.asList("error:1"), again.awaitEnd().events);
        AdvertRun.awaitKafka("Adplay", "errcode", 1);

        // closed before the reward, with showAndPreload: cancelled, and the unit loads again
        AdvertRun.preload("unit-a");
        ADRewardedAd second = AdvertRun.ready("unit-a", "pl-2", "uuid-2");
        AdvertRun.Shown closed = new AdvertRun.Shown();
        RewardAd.standInViewerAction = "close";
        try {
            second.showAndPreload(AdvertRun.ext("uuid-2"), closed);
            assertEquals(Arrays.asList("present", "dismiss", "cancel"), closed.awaitEnd().events);
        } finally {
            RewardAd.standInViewerAction = "watch";
        }
        assertEquals("uuid-2", AdvertRun.awaitKafka("Canceladplay", "placementid", "pl-2").getString("uuid"));
        assertTrue(GameRun.until(() -> IxriZaAdvert.hasLoadedAd("unit-a"), 20000));
    }
}
