/*
 * Two tests drive the OneMTSDK bridge. The first launches the game, confirms the consent dialog
 * and waits for init callback 101, then starts the third-party SDKs. After that it sets game,
 * environment and player data and reads them back from IxriZaCore, shared preferences and
 * CTKLibrary. The second sends incomplete player data, which must leave the player id as it was,
 * and checks which log calls reach Android's log under Unity's levels.
 */
package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.call;
import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ixriza.ctk.CTKLibrary;
import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.core.R;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The OneMTSDK bridge as a Unity game uses it, from its init callbacks to its player. */
@RunWith(RobolectricTestRunner.class)
public class OneMTSDKBridgeTest {

    @Test
    public void unityInitialisesTheSdkAndSetsItsGameAndPlayer() throws Exception {
        ExampleGameActivity game = GameRun.launch();
        // Unity's init callback replaces the example's; Unity starts the third-party SDKs on it
        call("OneMTSDK", "u3d_registerSdkInitCallback", json("callback", 101));
        // Init callback 101 is only expected after the consent dialog is confirmed, so the test
        // waits for the dialog and clicks confirm first.
        Fragment consent = StartExample.waitFor(game, ConsentDialog.class);
        StartExample.click(consent, R.id.confirmTx);
        // The init callback carries an empty object.
        assertEquals(0, UnityRun.awaitCallback(101, 30000).length());
        call("OneMTSDK", "u3d_initThirdSDKs", json("callback", 102));
        UnityRun.awaitCallback(102, 30000);
        // Status 2 is expected once both init and the third-party start have called back.
        assertEquals(2, call("OneMTSDK", "u3d_getSdkStatus", null).getInt("result"));

        call("OneMTSDK", "u3d_setAppVersion", json("version", "2.4.1"));
        call("OneMTSDK", "u3d_setGameChannel", json("channel", "unity-ch"));
        call("OneMTSDK", "u3d_setGRvw", json("status", true));
        call("OneMTSDK", "u3d_setAppLanguage", json("language", 2));
        assertEquals("2.4.1", IxriZaCore.getGameVersion());
        assertEquals("unity-ch", IxriZaCore.getGameChannel());
        assertTrue(IxriZaCore.isGRvw());
        // The language index is compared through getLanguageByIndex rather than as a raw number.
        assertEquals(IxriZaLanguage.getLanguageByIndex(2), IxriZaCore.getGameLanguage());

        // 20 is beta, stored for the next start; any other number is release
        call("OneMTSDK", "u3d_setAppEnvironment", json("env", 20));
        // The environment is stored in preferences named after the package plus ".v2.playerprefs",
        // under the key com.ixriza.sdk.env.
        String prefs = game.getPackageName() + ".v2.playerprefs";
        assertEquals("beta", game.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("com.ixriza.sdk.env", null));
        assertEquals(OneMTSDKHttpEnvironment.BETA, IxriZaCore.getHttpEnvironment());
        call("OneMTSDK", "u3d_setAppEnvironment", json("env", 99));
        assertEquals("release", game.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("com.ixriza.sdk.env", null));
        assertEquals(OneMTSDKHttpEnvironment.RELEASE, IxriZaCore.getHttpEnvironment());

        // the app info comes as JSON text
        JSONObject info = new JSONObject(call("OneMTSDK", "u3d_getAppInfo", null).getString("result"));
        assertEquals(OneMTSDK.sdkVersion, info.getString("sdkVersion"));
        // This is the environment value reported after the switch to release above.
        assertEquals(30, info.getInt("environment"));
        assertEquals(OneMTSDK.getSystemLocale().getLanguage(), call("OneMTSDK", "u3d_getSystemLocale", null).getString("result"));

        // the player: playerInfo is JSON text
        String player = json("playerName", "hero", "playerId", "p-9", "serverId", "s-3", "vipLevel", "4", "zoneId", "z-1").toString();
        // playerInfo is passed as a JSON string, not a nested object.
        call("OneMTSDK", "u3d_online_v2", json("version", "2.4.1", "playerInfo", player));
        assertTrue(IxriZaCore.isGameOnline());
        assertEquals("p-9", IxriZaCore.getGamePlayerId());
        assertEquals("z-1", IxriZaCore.getZoneId());
        call("OneMTSDK", "u3d_offline", null);
        assertFalse(IxriZaCore.isGameOnline());
        // reline restores the online state that offline cleared.
        call("OneMTSDK", "u3d_reline", null);
        assertTrue(IxriZaCore.isGameOnline());
        List<String> updated = new ArrayList<>();
        // The listener's fifth argument, the extension, is left out of the recorded string.
        OneMTSDK.setUpdateGameUserInfoListener((name, id, server, photo, ext) -> updated.add(name + "/" + id + "/" + server + "/" + photo));
        call("OneMTSDK", "u3d_updateGamePlayer", json("playerName", "hero2", "playerId", "p-9", "serverId", "s-3", "sysPhoto", "3", "extension", "{}"));
        assertEquals("[hero2/p-9/s-3/3]", updated.toString());

        // The three GL values must end up in CTKLibrary under matching getters.
        call("OneMTSDK", "u3d_setGpuInfo", json("gl_renderer", "Adreno 650", "gl_version", "OpenGL ES 3.2", "gl_vendor", "Qualcomm"));
        assertEquals("Adreno 650", CTKLibrary.getInstance().getGlRender());
        assertEquals("OpenGL ES 3.2", CTKLibrary.getInstance().getGlVersion());
        assertEquals("Qualcomm", CTKLibrary.getInstance().getGlVendor());
    }

    @Test
    public void playerNeedsItsFieldsAndLogsFollowTheUnityLevel() {
        // The id is captured first, because it may already hold a value; both rejected calls must
        // leave it unchanged.
        String before = IxriZaCore.getGamePlayerId();
        // u3d_online needs all five fields; u3d_online_v2 needs playerInfo
        call("OneMTSDK", "u3d_online", json("playerName", "a", "playerId", "p-missing", "serverId", "s", "vipLevel", "1"));
        // playerInfo is missing.
        call("OneMTSDK", "u3d_online_v2", json("version", "1"));
        assertEquals(before, IxriZaCore.getGamePlayerId());

        // Unity level Off (0) keeps errors only; Verbose (31) shows everything; a log flag must be
        // one bit (3 is dropped)
        ShadowLog.clear();
        call("OneMTSDK", "u3d_setLogLevel", json("level", 0));
        call("OneMTSDK", "u3d_log", json("flag", 8, "msg", "d-off", "subTag", "unity-log"));
        call("OneMTSDK", "u3d_log", json("flag", 1, "msg", "e-off", "subTag", "unity-log"));
        call("OneMTSDK", "u3d_setLogLevel", json("level", 31));
        call("OneMTSDK", "u3d_log", json("flag", 16, "msg", "v-all", "subTag", "unity-log"));
        call("OneMTSDK", "u3d_log", json("flag", 3, "msg", "two-bits", "subTag", "unity-log"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("unity-log")) {
            logged.add(item.type + ":" + item.msg);
        }
        // Only flag 1 at level 0 and flag 16 at level 31 appear, logged as Log.ERROR and
        // Log.VERBOSE. Flag 8 at level 0 and flag 3 are absent.
        assertEquals("[" + Log.ERROR + ":e-off, " + Log.VERBOSE + ":v-all]", logged.toString());
    }
}
