package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.awaitReply;
import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static com.ixriza.sdk.unity.bridge.UnityRun.rpc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad RPC bridge as a Unity game calls it: init, preload, show with the registered
 * event requests answered, and the consent calls, on the Huawei platform (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaAdRPCBridgeTest {

    @Test
    public void unityInitialisesPreloadsShowsAndAsksConsent() throws Exception {
        GameRun.start();
        // each show event answers the request last registered for its type
        rpc("IxriZaAd", "u3d_registerDidPresent", "ev-present", new JSONObject());
        rpc("IxriZaAd", "u3d_registerUserDidEarnReward", "ev-reward", new JSONObject());
        rpc("IxriZaAd", "u3d_registerDidDismiss", "ev-dismiss", new JSONObject());

        rpc("IxriZaAd", "u3d_initialize", "s-init", json("mediationInfo", new JSONObject(), "configuration", new JSONObject()));
        JSONObject init = awaitReply("s-init", 10000).getJSONObject("args");
        assertTrue(init.getBoolean("success"));
        assertEquals(1, init.getJSONObject("status").getInt("HwAds"));
        assertEquals("huawei", rpc("IxriZaAd", "u3d_getAdvertPlatform", "s", new JSONObject()).getString("result"));

        // preload: the first result, as JSON text
        rpc("IxriZaAd", "u3d_preload", "s-pre", json("adUnitID", "unit-a", "ext", new JSONObject()));
        JSONObject preloaded = new JSONObject(awaitReply("s-pre", 20000).getJSONObject("args").getString("result"));
        assertEquals("unit-a", preloaded.getString("adUnitID"));
        assertEquals(1, preloaded.getInt("preloadedCount"));
        assertTrue(GameRun.until(() -> rpc("IxriZaAd", "u3d_hasLoadedAd", "s", json("adUnitID", "unit-a")).optBoolean("result"), 20000));

        // nothing ready for a unit: an empty answer
        JSONObject none = json("placemendID", "pl-1", "uuid", "uuid-1", "adUnitID", "unit-none", "preload", false, "ext", new JSONObject());
        assertEquals("{}", rpc("IxriZaAd", "u3d_show", "s-none", none).getString("result"));

        // the ready ad is described at once; its events follow. The uuid is the ad's own (its ext)
        // where it has one; the platform's ads carry none, so it is the request's
        JSONObject show = json("placemendID", "pl-1", "uuid", "uuid-req", "adUnitID", "unit-a", "preload", false,
                "ext", json("uuid", "uuid-1"));
        JSONObject ad = new JSONObject(rpc("IxriZaAd", "u3d_show", "s-show", show).getString("result"));
        assertEquals("unit-a", ad.getString("adUnitID"));
        assertEquals("uuid-req", ad.getString("uuid"));
        for (String session : new String[]{"ev-present", "ev-reward", "ev-dismiss"}) {
            JSONObject event = awaitReply(session, 10000);
            assertEquals(session, event.getString("session"));
            assertEquals("unit-a", event.getJSONObject("args").getString("adUnitID"));
            assertEquals("uuid-req", event.getJSONObject("args").getString("uuid"));
        }

        // consent: gathered on the platform, then ads may be requested until a reset
        rpc("IxriZaAd", "u3d_gatherConsentInfo", "s-consent", json("tagForUnderAgeOfConsent", false, "debugGeography", 0));
        JSONObject consent = awaitReply("s-consent", 10000).getJSONObject("args");
        assertEquals(0, consent.getInt("errCode"));
        assertEquals(true, rpc("IxriZaAd", "u3d_canRequestAds", "s", new JSONObject()).get("result"));
        assertEquals(true, rpc("IxriZaAd", "u3d_isPrivacyOptionsRequired", "s", new JSONObject()).get("result"));
        rpc("IxriZaAd", "u3d_reset", "s", new JSONObject());
        assertFalse(rpc("IxriZaAd", "u3d_isPrivacyOptionsRequired", "s", new JSONObject()).getBoolean("result"));

        // start with parameters (JSON text) initialises the platform again
        rpc("IxriZaAd", "u3d_start", "s-start", json("parameters", "{\"configuration\":{}}"));
        assertEquals(0, awaitReply("s-start", 10000).getJSONObject("args").getInt("errCode"));
    }
}
