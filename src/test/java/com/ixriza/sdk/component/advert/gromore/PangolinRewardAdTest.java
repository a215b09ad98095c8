package com.ixriza.sdk.component.advert.gromore;

import android.system.OsConstants;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.component.advert.AdvertRun;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.service.eventbus.LoginEvent;
import com.ixriza.testing.GameRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowOs;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reward ads on the Pangle/GroMore platform: init, preload, show, reward, skip; logout clears the ads. */
@RunWith(RobolectricTestRunner.class)
public class PangolinRewardAdTest {

    @Test
    public void groMoreAdInitsShowsRewardsAndSkips() throws Exception {
        // The returned activity is the context the platform service initialises with.
        ExampleGameActivity activity = GameRun.start();
        // the module service as third-party init runs it for advertPlatformGroMore
        new PangolinPlatformService().initModule(activity, SDKConfigManager.getSDKConfig());
        // The platform reads as gromore only after initModule, so the later init goes to the
        // GroMore manager.
        assertEquals("gromore", IxriZaAdvert.getAdvertPlatform());
        Object[] answer = AdvertRun.init(new HashMap<>());
        assertEquals(true, answer[0]);
        assertNull(answer[1]);
        assertTrue(TTAdSdk.isSdkReady());

        // One result for the unit: no error code and one ad preloaded.
        assertEquals(Collections.singletonList(new AdPreloadResult("gm-unit", null, 1)), AdvertRun.preload("gm-unit"));
        ADRewardedAd ad = AdvertRun.ready("gm-unit", "pl-g", "uuid-g");
        AdvertRun.Shown shown = new AdvertRun.Shown();
        ad.show(AdvertRun.ext("uuid-g"), shown);
        // With the default "watch" viewer action, the full sequence is present, reward, dismiss.
        assertEquals(Arrays.asList("present", "reward", "dismiss"), shown.awaitEnd().events);
        // awaitKafka matches the report whose context has uuid equal to the uuid passed with the
        // show.
        assertEquals("success", AdvertRun.awaitKafka("Adrewardsarrived", "uuid", "uuid-g").getString("result"));
        assertEquals("success", AdvertRun.awaitKafka("Adplay", "placementid", "pl-g").getString("result"));

        // skipped, with showAndPreload: skip before the reward counts as a cancel; the unit loads again
        AdvertRun.preload("gm-unit");
        ADRewardedAd second = AdvertRun.ready("gm-unit", "pl-s", "uuid-s");
        AdvertRun.Shown skipped = new AdvertRun.Shown();
        // The viewer action is static and lasts beyond this show, so the finally block restores
        // "watch" even if the assertion fails.
        TTAdSdk.standInViewerAction = "skip";
        try {
            second.showAndPreload(AdvertRun.ext("uuid-s"), skipped);
            // The skip reason "skip" comes first; because no reward arrived, a cancel follows the
            // dismiss.
            assertEquals(Arrays.asList("present", "skip:skip", "dismiss", "cancel"), skipped.awaitEnd().events);
        } finally {
            TTAdSdk.standInViewerAction = "watch";
        }
        assertEquals("skip", AdvertRun.awaitKafka("skip", "uuid", "uuid-s").getString("opttype"));
        AdvertRun.awaitKafka("Canceladplay", "uuid", "uuid-s");
        // showAndPreload starts a new load of the unit, so an ad is cached again.
        assertTrue(GameRun.until(() -> IxriZaAdvert.hasLoadedAd("gm-unit"), 20000));

        // logout clears the cached ads
        EventBus.getDefault().post(new LoginEvent(5));
        assertTrue(GameRun.until(() -> !IxriZaAdvert.hasLoadedAd("gm-unit"), 5000));
    }

    @Test
    // another looper mode gives this case its own Robolectric sandbox, with fresh statics: the
    // manager reads the page size only once per process
    @LooperMode(LooperMode.Mode.LEGACY)
    public void groMoreInitOnA16KbPageDeviceReportsFailure() {
        // Must be set before anything reads the page size: 16 * 1024 = 16384 bytes.
        ShadowOs.setSysconfValue(OsConstants._SC_PAGESIZE, 16 * 1024);
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // Called directly on the manager without starting the game; the callback arrives before
        // init returns, as the immediate asserts rely on.
        PangolinManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null,
                (success, status) -> answer.set(new Object[]{success, status}));
        assertNotNull("no init callback", answer.get());
        assertEquals(false, answer.get()[0]);
        assertNull(answer.get()[1]);
        // The failed init leaves the ad SDK not ready.
        assertFalse(TTAdSdk.isSdkReady());
    }
}
