package com.ixriza.sdk.component.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.component.idcard.pages.CountdownPage;
import com.ixriza.sdk.component.idcard.pages.RestrictedPage;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.service.eventbus.LoginEvent;
import com.ixriza.sdk.unity.bridge.IxriZaAccountBridge;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The four anti-addiction strategies of a minor with time left: the minutely countdown
 * reaches the game (IxriZaAccount's id-card methods, Unity callback 211) and CountdownPage;
 * logout stops the ticking; the timer alarm's check fails on the client (hidden strings) and kicks
 * the player off with RestrictedPage, which stops every strategy.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void countdownReachesTheGameThenLogoutStopsItAndTheAlarmKicksOff() {
        ExampleGameActivity activity = GameRun.start();
        IxriZaAccountBridge.u3d_registerIdCardAuthListener();
        UnityPlayer.clearSentMessages();
        AuthResultHandler handler = new AuthResultHandler();

        handler.startAntiAddiction("u1", false, 150);
        GameRun.until(() -> !countdowns().isEmpty(), 3000);
        JsonObject first = countdowns().get(0);
        assertTrue(first.get("countDown").getAsInt() >= 149);
        assertTrue(first.get("needShowCountDown").getAsBoolean());
        assertTrue(IxriZaAccount.needShowIdCardAuthCountDown());

        IxriZaAccount.showIdCardAuthCountDown();
        Fragment page = StartExample.waitFor(activity, CountdownPage.class);
        assertNotNull(page);
        TextView countdown = page.requireView().findViewById(R.id.tvCountdown);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().contains("3"));

        // logout: the strategies stop, the countdown is cleared and ticks no more
        EventBus.getDefault().post(new LoginEvent(5));
        GameRun.idle(500);
        assertFalse(last().get("needShowCountDown").getAsBoolean());
        assertFalse(IxriZaAccount.needShowIdCardAuthCountDown());
        int sent = countdowns().size();
        GameRun.idle(2500);
        assertEquals(sent, countdowns().size());

        handler.startAntiAddiction("u1", false, 150);
        GameRun.idle(300);
        assertTrue(last().get("needShowCountDown").getAsBoolean());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm kickoff = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (Math.abs(alarm.triggerAtTime - (SystemClock.elapsedRealtime() + 150_000)) < 5000) {
                kickoff = alarm;
            }
        }
        assertNotNull("no alarm at the end of the play time", kickoff);
        alarms.fireAlarm(kickoff);
        assertNotNull(StartExample.waitFor(activity, RestrictedPage.class));
        GameRun.idle(500);
        assertEquals(0, last().get("countDown").getAsInt());
        assertFalse(last().get("needShowCountDown").getAsBoolean());
    }

    /**
     * The long link opens when the game goes online; a kick-off the server pushes over it makes
     * LongLinkStrategy check again, and that check failing on the client kicks the player off.
     */
    @Test
    public void kickOffPushedOverTheLongLinkKicksOff() {
        ExampleGameActivity activity = GameRun.start();
        // What the server login stores (the login itself stops at a hidden string).
        AccountManager.getInstance().updateAccount(AccountInfo.parseAccountInfo("{\"userId\":\"u2\",\"sessionId\":\"s2\"}"));
        new AuthResultHandler().startAntiAddiction("u2", false, 150);
        OneMTSDK.gameOnline("player", "p2", "s1", "1", "1.0", "", "");

        assertTrue(GameRun.until(() -> BackendStandIn.pushAction("u2", "antiAddiction_kickOff", new JSONObject()), 10000));
        assertNull(find(activity, RestrictedPage.class));
        assertNotNull(StartExample.waitFor(activity, RestrictedPage.class));
    }

    /** A long link the server closes normally is opened again, and later pushes arrive over it. */
    @Test
    public void longLinkClosedByTheServerOpensAgain() {
        ExampleGameActivity activity = GameRun.start();
        AccountManager.getInstance().updateAccount(AccountInfo.parseAccountInfo("{\"userId\":\"u3\",\"sessionId\":\"s3\"}"));
        new AuthResultHandler().startAntiAddiction("u3", false, 150);
        OneMTSDK.gameOnline("player", "p3", "s1", "1", "1.0", "", "");

        assertTrue(GameRun.until(() -> BackendStandIn.pushAction("u3", "noAction", new JSONObject()), 10000));
        assertTrue(BackendStandIn.closeLink("u3"));
        // the client reconnects after its delay; the kick-off pushed then arrives
        assertTrue(GameRun.until(() -> BackendStandIn.pushAction("u3", "antiAddiction_kickOff", new JSONObject()), 15000));
        assertNotNull(StartExample.waitFor(activity, RestrictedPage.class));
    }

    /** Starting the strategies twice keeps one minutely countdown: when it ends the server is asked once. */
    @Test
    public void startingTwiceChecksOnceWhenTheCountdownEnds() {
        GameRun.start();
        LogUtil.enableConsole(true);
        AuthResultHandler handler = new AuthResultHandler();
        handler.startAntiAddiction("u4", false, 2);
        handler.startAntiAddiction("u4", false, 2);

        assertTrue(GameRun.until(() -> countdownChecks() > 0, 10000));
        assertEquals(1, countdownChecks());
        EventBus.getDefault().post(new LoginEvent(5));
        GameRun.idle(300);
    }

    /** How often the minutely countdown asked the server for the play time left (its debug log). */
    private static int countdownChecks() {
        int checks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("requestAddictionInfo(") && item.msg.contains("source:LocalTimer")) {
                checks++;
            }
        }
        return checks;
    }

    private static Fragment find(ExampleGameActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The method_params of every Unity callback 211, in order. */
    private static List<JsonObject> countdowns() {
        List<JsonObject> found = new ArrayList<>();
        for (String[] message : UnityPlayer.getSentMessages()) {
            JsonObject json = JsonParser.parseString(message[2]).getAsJsonObject();
            if (json.get("method_name").getAsInt() == 211) {
                found.add(json.getAsJsonObject("method_params"));
            }
        }
        return found;
    }

    private static JsonObject last() {
        List<JsonObject> all = countdowns();
        return all.get(all.size() - 1);
    }
}
