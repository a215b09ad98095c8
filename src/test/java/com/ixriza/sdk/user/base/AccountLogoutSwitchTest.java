package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.testing.GameRun;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QuickSDK's account switch and logout end the session and ask the game to reload. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutSwitchTest {

    /** What the server login stores (the login itself stops at a hidden string, see AccountLoginTest). */
    private static void signIn(String userId) {
        AccountManager.getInstance().updateAccount(
                AccountInfo.parseAccountInfo("{\"userId\":\"" + userId + "\",\"sessionId\":\"s-" + userId + "\"}"));
    }

    @Test
    public void switchAndLogoutClearTheUserAndAskForReload() {
        ExampleGameActivity game = GameRun.start();
        UserEvents listener = new UserEvents();
        IxriZaAccount.setOnUserCallbackListener(listener);
        signIn("u-1");
        OneMTSDK.gameOnline("p-1", "player", "s-1", "1", "1.0");
        assertEquals("u-1", IxriZaAccount.getUserInfo().getUserId());

        // The switch comes first: QuickSDK's notifiers are set when the account service starts,
        // before any login or logout has used the repository.
        User.getInstance().switchAccount(new UserInfo("q-2", "other", "token-2"));
        assertTrue(GameRun.until(() -> listener.has("reload"), 5000));
        assertNull(IxriZaAccount.getUserInfo().getUserId());
        assertNull(IxriZaCore.getGamePlayerId());

        signIn("u-2");
        IxriZaAccount.logout(game);
        assertTrue(GameRun.until(() -> listener.events.size() == 2, 5000));
        assertEquals("[reload, reload]", listener.events.toString());
        assertNull(IxriZaAccount.getUserInfo().getUserId());
    }
}
