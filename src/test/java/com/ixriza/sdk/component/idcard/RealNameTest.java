/*
 * Runs the provider's suspending real-name query on a background thread, then checks which page
 * the activity opens. With no cached result it opens AuthNetHintPage, and with a cached status of
 * 2 it opens AuthenticationPage. On that page it enters a bad name, then a bad ID, and checks the
 * format message for each. With both valid, it checks the no-signal hint and that the page stays
 * added.
 */
package com.ixriza.sdk.component.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.component.idcard.pages.AuthNetHintPage;
import com.ixriza.sdk.component.idcard.pages.AuthenticationPage;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.IdCardProviderService;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.ShownText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The real-name query through IdCardProviderService (/omt_sdk_auth/realname) and the page
 * its result opens. The request ends on the client (hidden strings), so the query falls back to
 * the cached result: none gives AuthNetHintPage, a failed authentication the submission page.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void queryOpensThePageWhoseChecksRejectABadNameAndId() {
        ExampleGameActivity activity = GameRun.start();
        IdCardProviderService provider = ARouterUtil.navigation(IdCardProviderService.class);
        assertNotNull(provider);

        // "nocache" has no entry in "sp_ra", which leads to AuthNetHintPage.
        query(provider, "nocache");
        assertNotNull(StartExample.waitFor(activity, AuthNetHintPage.class));

        // Status 2 is the value AuthRulesTest maps to a failed authentication.
        new SharedPrefUtil(IxriZaCore.getApplication(), "sp_ra")
                .putString("u1", "{\"status\":2,\"isAdult\":0,\"countdown\":0}");
        query(provider, "u1");
        Fragment page = StartExample.waitFor(activity, AuthenticationPage.class);
        assertNotNull(page);
        EditText name = page.requireView().findViewById(R.id.etName);
        EditText idNum = page.requireView().findViewById(R.id.etIdNum);

        // A Latin name with a valid ID, so only the name format message is expected.
        name.setText("Zhang San");
        idNum.setText("110101199003071234");
        StartExample.click(page, R.id.btnSubmit);
        assertTrue(ShownText.contains(activity.getString(R.string.sdk_id_auth_name_format_error_message)));

        // A valid name with a 17-digit ID, so only the ID format message is expected.
        name.setText("张三");
        idNum.setText("11010119900307123");
        StartExample.click(page, R.id.btnSubmit);
        assertTrue(ShownText.contains(activity.getString(R.string.sdk_id_auth_idcard_format_error_message)));

        // both checks pass: the submission fails on the client; "no signal", the page stays
        idNum.setText("11010119900307123X");
        StartExample.click(page, R.id.btnSubmit);
        String noSignal = activity.getString(R.string.sdk_hint_no_signal);
        // until returns false on timeout rather than failing, so the assertion on the next line
        // does the checking.
        GameRun.until(() -> ShownText.contains(noSignal), 10000);
        assertTrue(ShownText.contains(noSignal));
        // Still added after the failed submission, so the page did not close.
        assertTrue(page.isAdded());
    }

    /** Runs the suspending query off the main thread while the test idles the main looper. */
    private static void query(IdCardProviderService provider, String userId) {
        // Set in finally, so the wait below ends even when the query throws.
        AtomicBoolean done = new AtomicBoolean();
        // runBlocking holds its caller until the query ends. Running it here leaves the test
        // thread free to idle the main looper in GameRun.until meanwhile.
        new Thread(() -> {
            try {
                // Calls the Kotlin suspend function from Java by passing the runBlocking
                // continuation straight through.
                BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> provider.getAuthenticationInfo(userId, continuation));
            } catch (InterruptedException e) {
                // Restores the interrupt flag that was cleared when the exception was thrown.
                Thread.currentThread().interrupt();
            } finally {
                done.set(true);
            }
        }).start();
        GameRun.until(done::get, 15000);
        assertTrue("the query did not end", done.get());
        // Gives the main looper 300 ms more for any work the query posted before the caller looks
        // for a page.
        GameRun.idle(300);
    }
}
