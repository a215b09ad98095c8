/*
 * Drives the ad consent calls through the Unity bridge as a Unity game would. Each call wraps its
 * method, session and args in a JSON request, hands it to Unity2SDK and checks the synchronous
 * answer. Asynchronous results come back as SDK2Unity messages that UnityPlayer records, matched
 * to the call by session. The one test depends on call order: gather, start, gather in the EEA,
 * privacy options, reset. Gathered consent feeds start's under-age tag, each later dialog answer
 * overwrites the stored status, and reset brings both queries back to false.
 */
package com.ixriza.sdk.component.advert;

import android.app.Dialog;

import com.huawei.hms.ads.HwAds;
import com.ixriza.sdk.R;
import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.huawei.dialog.AdHuaweiConsentDialog;
import com.ixriza.sdk.unity.bridge.OneMTSDKUnityBridge;
import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ad consent calls as the Unity ad bridge makes them (OMTAdConsent). */
@RunWith(RobolectricTestRunner.class)
public class OMTAdConsentTest {

    @Test
    public void gatherThenStartThenPrivacyOptionsThenReset() throws Exception {
        // The bridge calls below run against the game this starts, so it must come first.
        GameRun.start();
        // Before any gather, neither query is true.
        assertFalse(call("u3d_canRequestAds", "s0", new JSONObject()).getBoolean("result"));
        assertFalse(call("u3d_isPrivacyOptionsRequired", "s0", new JSONObject()).getBoolean("result"));

        // outside a consent region: gathered at once, ads may be requested
        call("u3d_gatherConsentInfo", "s-gather", new JSONObject().put("tagForUnderAgeOfConsent", true).put("debugGeography", 0));
        // The test treats errCode 0 in the session's reply as a completed gather.
        assertEquals(0, reply("s-gather").getInt("errCode"));
        assertTrue(call("u3d_canRequestAds", "s1", new JSONObject()).getBoolean("result"));
        // As asserted, a finished gather makes privacy options count as required even outside a
        // consent region.
        assertTrue(call("u3d_isPrivacyOptionsRequired", "s1", new JSONObject()).getBoolean("result"));

        // start: the platform initialises with the configuration and the gathered under-age tag
        call("u3d_start", "s-start", new JSONObject().put("parameters", "{\"configuration\":{\"kAdApplicationVolume\":0.3}}"));
        assertEquals(0, reply("s-start").getInt("errCode"));
        // The volume travels as a JSON string nested in "parameters", and its 0.3 reaches the
        // platform's video volume; the delta absorbs float rounding.
        assertEquals(0.3f, HwAds.getVideoVolume(), 0.0001f);
        // The true tagForUnderAgeOfConsent from the earlier gather shows up here as 1, so the
        // gather has to run before start.
        assertEquals(Integer.valueOf(1), HwAds.getRequestOptions().getTagForUnderAgeOfPromise());

        // as a device in the EEA (debugGeography 1) the user is asked
        call("u3d_gatherConsentInfo", "s-eea", new JSONObject().put("tagForUnderAgeOfConsent", true).put("debugGeography", 1));
        // Agree leads to consent status 0 below and refuse to 1 after the privacy options, so each
        // answer replaces the last.
        answerDialog(R.id.adConsentAgreeTx);
        assertEquals(0, reply("s-eea").getInt("errCode"));
        assertEquals(0, AdvertManager.getInstance().getConsentStatus());

        // the privacy options ask again
        call("u3d_presentPrivacyOptions", "s-privacy", new JSONObject());
        answerDialog(R.id.adConsentRefuseTx);
        assertEquals(0, reply("s-privacy").getInt("errCode"));
        assertEquals(1, AdvertManager.getInstance().getConsentStatus());

        // Only the synchronous answer is checked, and the two queries right after already read
        // false.
        call("u3d_reset", "s-reset", new JSONObject());
        assertFalse(call("u3d_canRequestAds", "s2", new JSONObject()).getBoolean("result"));
        assertFalse(call("u3d_isPrivacyOptionsRequired", "s2", new JSONObject()).getBoolean("result"));
    }

    /**
     * Sends one bridge call and returns its synchronous answer; className is always IxriZaAd,
     * registerType repeats the method, and the "result" field carries query results.
     */
    private static JSONObject call(String method, String session, JSONObject args) throws Exception {
        JSONObject request = new JSONObject().put("methodName", method).put("className", "IxriZaAd")
                .put("session", session).put("registerType", method).put("args", args);
        JSONObject answer = new JSONObject(new OneMTSDKUnityBridge().Unity2SDK(request.toString()));
        // A code other than 1 fails with the method name as the message.
        assertEquals(method, 1, answer.getInt("code"));
        return answer;
    }

    /** The args of the SDK2Unity message answering the session. */
    private static JSONObject reply(String session) throws Exception {
        JSONObject[] found = new JSONObject[1];
        GameRun.until(() -> {
            for (String[] m : UnityPlayer.getSentMessages()) {
                try {
                    JSONObject o = new JSONObject(m[2]);
                    // Messages that are not SDK2Unity, or that belong to another session, are
                    // skipped; a later match for the same session overwrites an earlier one.
                    if ("SDK2Unity".equals(m[1]) && session.equals(o.optString("session"))) {
                        found[0] = o.getJSONObject("args");
                    }
                } catch (Exception ignored) {
                    // not a JSON message
                }
            }
            return found[0] != null;
        }, 20000);
        assertTrue("no answer to " + session, found[0] != null);
        GameRun.idle(300); // a consent check asked for while the last one still runs gets that one's result
        return found[0];
    }

    /**
     * Polls for up to 5 seconds until the newest dialog is a showing consent dialog, then clicks
     * the view with the given id.
     */
    private static void answerDialog(int button) {
        Dialog[] dialog = new Dialog[1];
        GameRun.until(() -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            return dialog[0] instanceof AdHuaweiConsentDialog && dialog[0].isShowing();
        }, 5000);
        // Failing here reports a missing dialog clearly instead of failing inside findViewById.
        assertTrue("no consent dialog", dialog[0] instanceof AdHuaweiConsentDialog && dialog[0].isShowing());
        dialog[0].findViewById(button).performClick();
    }
}
