package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.launch.IxriZaLaunchManager;
import com.ixriza.sdk.service.eventbus.ChangeLanguageEvent;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * From the game's start: boot from the config asset, consent and both init stages,
 * init callbacks, settings, the player session, getters and quitting; a splash dismissed early.
 */
@RunWith(RobolectricTestRunner.class)
public class OneMTSDKStartTest {

    private final List<Integer> languages = new ArrayList<>();

    @Subscribe
    public void onLanguage(ChangeLanguageEvent event) {
        languages.add(event.getLanguage());
    }

    @Test
    public void startRunsThroughConsentBothStagesAndTheGameCalls() {
        // the application read the config asset before any game call
        assertEquals("100001", SDKConfigManager.getSDKConfig().appInfo.appId);
        assertEquals(0, OneMTSDK.getSdkStatus());
        assertFalse(OneMTSDK.isBasicallyInitialized());

        // consent agreed, base init, then third-party init from the base callback
        ExampleGameActivity activity = GameRun.start();
        assertTrue(IxriZaCore.isTermsGranted());
        assertEquals(2, OneMTSDK.getSdkStatus());
        assertFalse(BackendStandIn.requestsTo("report/2.0.0/").isEmpty());

        // the game dismisses its splash during the first image: it ends once, for good
        int[] splashEnds = new int[1];
        assertTrue(IxriZaLaunchManager.showLaunch(activity, true, () -> splashEnds[0]++));
        IxriZaLaunchManager.dismissSplash();
        GameRun.idle(1000);
        assertEquals(1, splashEnds[0]);

        // a callback registered after base init fires at once; inner ones come and go
        int[] fired = new int[2];
        OneMTSDK.registerSdkInitCallback(() -> fired[0]++);
        SdkInitCallback inner = () -> fired[1]++;
        OneMTSDK.registerSdkInnerInitCallback(inner);
        OneMTSDK.unRegisterSdkInnerInitCallback(inner);
        GameRun.idle(200);
        assertEquals(1, fired[0]);
        assertFalse(OneMTSDK.getInnerCallbacks().contains(inner));

        // third-party init needs the activity
        try {
            OneMTSDK.initThirdPartyModules(null, false);
            fail("no activity");
        } catch (IllegalArgumentException expected) {
        }

        // the game language is kept and announced
        EventBus.getDefault().register(this);
        OneMTSDK.setGameLanguage(IxriZaLanguage.getLanguageByIndex(2));
        assertEquals(IxriZaLanguage.getLanguageByIndex(2), IxriZaCore.getGameLanguage());
        assertEquals(1, languages.size());
        assertEquals(2, (int) languages.get(0));

        // the player goes online and QuickSDK gets the role
        OneMTSDK.gameOnline("hero", "role-1", "server-9", "3", "1.0");
        GameRun.until(() -> User.getInstance().getGameRoleInfo() != null, 3000);
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("role-1", role.getGameRoleID());
        assertEquals("server-9", role.getServerID());
        // a new role, then the next player with the 5-argument call: each its own createRole
        OneMTSDK.gameOnline("hero2", "role-2", "server-9", "3", "1.0", "zone-1", "{\"createRole\":true}");
        assertTrue(User.getInstance().isCreateRole());
        OneMTSDK.gameOnline("hero3", "role-3", "server-9", "3", "1.0");
        assertEquals("role-3", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertFalse(User.getInstance().isCreateRole());
        // an update's extension is the one QuickSDK reads
        OneMTSDK.updateGamePlayer("hero3", "role-3", "server-9", "", "{\"createRole\":true}");
        assertTrue(User.getInstance().isCreateRole());

        // what the game can read
        Map<String, Object> info = OneMTSDK.getAppInfo();
        assertEquals("100001", info.get("appId"));
        assertEquals(30, info.get("environment"));
        assertEquals("5.32.0", OneMTSDK.getSdkVersion());

        // without QuickSDK's own exit dialog the SDK asks first
        OneMTSDK.quitGame();
        GameRun.idle(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(activity);
    }
}
