/*
 * Checks, on a started game, that the account provider reads whatever AccountManager holds and
 * that the real-name pages' submit buttons reach the game's listener. No login runs here: the
 * account is written straight into the store, then read back through the service found by
 * ARouterUtil and through the static AccountProvider. AuthNetHintPage and RestrictedPage are then
 * shown and clicked, with UserEvents recording what the game is told.
 */
package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.component.idcard.R;
import com.ixriza.sdk.component.idcard.pages.AuthNetHintPage;
import com.ixriza.sdk.component.idcard.pages.RestrictedPage;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.AccountProviderService;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account provider as the core and the real-name pages use it. */
@RunWith(RobolectricTestRunner.class)
public class AccountProviderTest {

    @Test
    public void providerGivesTheSignedInAccountAndTheRealNamePagesReloginAndExit() {
        ExampleGameActivity game = GameRun.start();
        UserEvents listener = new UserEvents();
        IxriZaAccount.setOnUserCallbackListener(listener);
        AccountProviderService provider = ARouterUtil.navigation(AccountProviderService.class);
        // With no account stored, the provider answers an empty string for the user id and null
        // for the info map.
        assertEquals("", provider.getUserId());
        assertNull(provider.getLoginAccountInfoMap());

        // What the server login stores (the login itself stops at a hidden string).
        AccountManager.getInstance().updateAccount(AccountInfo.parseAccountInfo(
                "{\"userId\":\"u-7\",\"sessionId\":\"s-7\",\"registerChannel\":\"quick\"}"));
        // The same stored account shows through both the service instance and the static
        // AccountProvider, and its userId key appears in the info map.
        assertEquals("s-7", provider.getSessionId());
        assertEquals("u-7", AccountProvider.getUserId());
        assertEquals("u-7", provider.getLoginAccountInfoMap().get("userId"));

        AuthNetHintPage.Companion.show();
        Fragment hint = StartExample.waitFor(game, AuthNetHintPage.class);
        StartExample.click(hint, R.id.btnSubmit);
        // The hint page's submit asks the game to reload, and that is the only event so far, so
        // the whole list reads "[reload]".
        assertEquals("[reload]", listener.events.toString());

        RestrictedPage.Companion.show(true);
        Fragment restricted = StartExample.waitFor(game, RestrictedPage.class);
        StartExample.click(restricted, R.id.btnSubmit);
        // has is used rather than the whole list because "reload" from the hint page is already
        // recorded.
        assertTrue(listener.events.toString(), listener.has("quit"));
    }
}
