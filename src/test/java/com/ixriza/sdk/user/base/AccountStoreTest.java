/*
 * Exercises AccountManager directly, with no game started. It parses an account from server-shaped
 * JSON, stores it and checks four things: listener notice, that outside edits don't reach the
 * stored copy, that a null update changes nothing, and the bind status as IxriZaAccount reports
 * it. It ends by clearing the store.
 */
package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.user.base.model.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The account store's rules: it keeps its own copy, tells its listeners, and answers bind status. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void storeKeepsItsOwnCopyTellsListenersAndAnswersBindStatus() {
        AccountManager store = AccountManager.getInstance();
        List<String> changed = new ArrayList<>();
        // The listener records user ids, so "[u-1]" after one update means exactly one notice for
        // that account.
        store.registerAccountInfoChangedListener(account -> changed.add(account.getUserId()));
        assertNull(IxriZaAccount.getUserInfo().getUserId());
        // Malformed JSON parses to null instead of throwing.
        assertNull(AccountInfo.parseAccountInfo("{not json"));

        AccountInfo fromServer = AccountInfo.parseAccountInfo("{\"userId\":\"u-1\",\"sessionId\":\"s-1\","
                + "\"bindPlatforms\":[{\"platformCode\":" + IxriZaAccountPlatform.GOOGLE + "}]}");
        AccountInfo stored = store.updateAccount(fromServer);
        assertEquals("[u-1]", changed.toString());
        // The stored account comes back marked for auto-login and with a last-login time set,
        // though the server JSON had neither.
        assertTrue(stored.isCanAutoLogin());
        assertTrue(stored.getLastLoginTime() > 0);
        stored.setUserId("changed outside");
        store.getLoginedAccount().setSessionId("changed outside");
        // The edits on the returned object and on getLoginedAccount's object don't reach the
        // store's own user id and session id.
        assertEquals("u-1", store.getUserId());
        assertEquals("s-1", store.getSessionId());
        // No new account from the server keeps the current one.
        assertEquals("u-1", store.updateAccount(null).getUserId());

        assertTrue(IxriZaAccount.isAccountBound());
        // Only GOOGLE's platform code is in bindPlatforms, so GOOGLE reads bound, FACEBOOK
        // unbound, and a null platform false.
        assertTrue(IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.GOOGLE));
        assertFalse(IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.FACEBOOK));
        assertFalse(IxriZaAccount.getUserBindStatus(null));

        // After clear there is no logged-in account, so the account no longer counts as bound.
        store.clear();
        assertNull(store.getLoginedAccount());
        assertFalse(IxriZaAccount.isAccountBound());
    }
}
