package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.call;
import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.testing.GameRun;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account bridge and the account RPC bridge as a Unity game calls them, with the
 * QuickSDK stand-in as the channel. The account backend's host is a hidden string (""), so no
 * sign-in reaches success and personal-info requests fail: their callbacks carry the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaAccountBridgeTest {

    @Test
    public void loginEventsAndAccountCallsReachUnity() throws Exception {
        ExampleGameActivity game = GameRun.start();

        // callback 200, told apart by action: no user handed over is a cancel (6) ...
        UnityPlayer.clearSentMessages();
        call("IxriZaAccount", "u3d_login", null);
        JSONObject cancel = UnityRun.awaitCallback(200, 10000);
        assertEquals(6, cancel.getInt("action"));
        assertEquals("loginCancel", cancel.getJSONObject("data").getString("loginCancel"));
        // ... a channel failure is 4, with the channel's message ...
        UnityPlayer.clearSentMessages();
        User.getInstance().failNextLogin("channel down");
        call("IxriZaAccount", "u3d_login", json("checkEmulator", false));
        JSONObject failed = UnityRun.awaitCallback(200, 10000);
        assertEquals(4, failed.getInt("action"));
        assertEquals(game.getString(com.ixriza.sdk.user.quick.R.string.sdk_hint_no_response),
                failed.getJSONObject("data").getString("errorMsg"));
        // ... and logout asks the game to reload (2)
        UnityPlayer.clearSentMessages();
        call("IxriZaAccount", "u3d_logout", null);
        JSONObject reload = UnityRun.awaitCallback(200, 10000);
        assertEquals(2, reload.getInt("action"));
        assertTrue(reload.getJSONObject("data").getBoolean("reload"));

        // signed in (what the server login stores) with a Google binding
        AccountManager.getInstance().updateAccount(AccountInfo.parseAccountInfo(
                "{\"userId\":\"u-1\",\"sessionId\":\"s-u-1\",\"bindPlatforms\":[{\"platformCode\":10,\"platformUserId\":\"g-1\"}]}"));
        assertEquals("u-1", new JSONObject(call("IxriZaAccount", "u3d_getUserInfo", null).getString("result")).getString("userId"));
        assertEquals(true, call("IxriZaAccount", "u3d_isAccountBind", null).get("result"));
        assertEquals(true, call("IxriZaAccount", "u3d_getAccountBindStatus", json("platform", 10)).get("result"));
        assertEquals(false, call("IxriZaAccount", "u3d_getAccountBindStatus", json("platform", 0)).get("result"));
        JSONObject google = new JSONObject(call("IxriZaAccount", "u3d_getUserBindPlatformInfo", json("platform", 10)).getString("result"));
        assertEquals("g-1", google.getString("platformUserId"));
        assertEquals("{\"code\":1}", call("IxriZaAccount", "u3d_getUserBindPlatformInfo", json("platform", 2)).toString());

        // safe password (210): no callback without a password; this build has no safe-password service
        call("IxriZaAccount", "u3d_checkSafePassword", new JSONObject());
        GameRun.idle(200);
        assertTrue(UnityRun.callbacks(210).isEmpty());
        call("IxriZaAccount", "u3d_checkSafePassword", json("password", "246810"));
        assertFalse(UnityRun.awaitCallback(210, 1000).getBoolean("isSuccess"));

        // personal info: 231 carries the request's answer (here its failure) as birthday, and the
        // RPC bridge answers its session with status 0
        call("IxriZaAccount", "u3d_getAccountBirthDayInfo", null);
        JSONObject birthday = UnityRun.awaitCallback(231, 15000);
        assertTrue(birthday.getBoolean("isSuccess"));
        assertTrue(birthday.has("birthday"));
        assertEquals(1, UnityRun.rpc("IxriZaAccount", "u3d_getAccountPersonalBindStatus", "s-p", json("itemType", 1)).getInt("code"));
        JSONObject status = UnityRun.awaitReply("s-p", 15000).getJSONObject("args");
        assertTrue(status.getBoolean("isSuccess"));
        assertEquals(0, status.getInt("status"));
    }
}
