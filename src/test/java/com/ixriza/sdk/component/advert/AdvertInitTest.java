package com.ixriza.sdk.component.advert;


import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ad init through the platform third-party init registered; the small ad APIs and the union id. */
@RunWith(RobolectricTestRunner.class)
public class AdvertInitTest {

    @Test
    public void initStartsTheRegisteredHuaweiPlatformWithTheGameSettings() {
        GameRun.start();
        // the config's modules list advertPlatformHuawei: third-party init registered it
        assertEquals("huawei", IxriZaAdvert.getAdvertPlatform());

        // the settings as the game's JSON gives them: numbers as Double, some as text
        Map<String, Object> config = new HashMap<>();
        config.put(IxriZaAdvert.KEY_APPLICATION_VOLUME, 0.5);
        config.put(IxriZaAdvert.KEY_APPLICATION_MUTE, "true");
        config.put(IxriZaAdvert.KEY_MAX_CONTENT_RATING, 2.0);
        config.put(IxriZaAdvert.KEY_CHILD_DIRECTED_TREATMENT, "1");
        config.put(IxriZaAdvert.KEY_UNDER_AGE_CONSENT, 0.0);
        Object[] answer = AdvertRun.init(config);

        assertEquals(true, answer[0]);
        assertEquals(Collections.singletonMap("HwAds", 1), answer[1]);
        assertTrue(HwAds.isInitialized());
        assertEquals(0.5f, HwAds.getVideoVolume(), 0f);
        assertTrue(HwAds.isVideoMuted());
        RequestOptions options = HwAds.getRequestOptions();
        assertEquals("PI", options.getAdContentClassification());
        assertEquals(Integer.valueOf(1), options.getTagForChildProtection());
        assertEquals(Integer.valueOf(0), options.getTagForUnderAgeOfPromise());
        // init asks the backend for the union id; the request stops in HttpEventListener (its
        // charset name is a hidden string), so the local id is used (HuaweiRewardAdTest)

        IxriZaAdvert.setAppVolume(0.25f);
        IxriZaAdvert.setAppMuted(false);
        assertEquals(0.25f, HwAds.getVideoVolume(), 0f);
        assertFalse(HwAds.isVideoMuted());
    }
}
