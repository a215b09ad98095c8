package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog;
import com.ixriza.sdk.component.idcard.pages.AuthNetHintPage;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.R;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.testing.GameRun;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.atomic.AtomicReference;

/**
 * IxriZaAccount.login from the game's start, through QuickSDK (stand-in) to the game's
 * listener; the login's real-name query.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /** The SDK's toast is a view the game activity's window manager holds while it shows. */
    private static boolean toastShown(ExampleGameActivity game, String text) {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            if (holds(view, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loginWaitsForBaseInitThenAnswersEachChannelOutcome() {
        ExampleGameActivity game = GameRun.launch();
        UserEvents listener = new UserEvents();
        IxriZaAccount.setOnUserCallbackListener(listener);

        // Before consent and base init the login waits; the stand-in has no user handed over, so
        // once it runs its channel page closes unanswered: cancel. Without an activity: nothing.
        IxriZaAccount.login(null);
        IxriZaAccount.login(game);
        GameRun.idle(1000);
        assertTrue(listener.events.isEmpty());
        Fragment consent = StartExample.waitFor(game, ConsentDialog.class);
        StartExample.click(consent, R.id.confirmTx);
        assertTrue(GameRun.until(() -> OneMTSDK.getSdkStatus() == 2 && listener.has("cancel"), 30000));

        User.getInstance().failNextLogin("channel down");
        IxriZaAccount.login(game);
        String noResponse = game.getString(com.ixriza.sdk.user.quick.R.string.sdk_hint_no_response);
        assertTrue(GameRun.until(() -> listener.has("failed::" + noResponse), 5000));

        // A channel sign-in goes on to the backend's thirdLogin. The account host's name is a
        // hidden string (""), so that request cannot be made: the code's failure path shows the
        // toast and signs out of QuickSDK, and the game is told to reload, never a success.
        AtomicReference<Observer<Object>> server = new AtomicReference<>();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (observer instanceof UserAccountSubscriber) {
                server.set(observer);
            }
            return observer;
        });
        User.getInstance().signInNext(new UserInfo("q-1", "player", "token-1"));
        IxriZaAccount.login(game);
        String loginFailed = game.getString(R.string.sdk_hint_login_failed);
        assertTrue(GameRun.until(() -> listener.has("reload") && toastShown(game, loginFailed), 10000));
        assertFalse(listener.events.toString(), listener.events.stream().anyMatch(e -> e.startsWith("success")));

        // thirdLogin's reply, had it come, to the login's own subscriber: the config declares
        // idcard-auth, so the real-name provider decides. Its query ends on the client too: with
        // nothing cached it shows AuthNetHintPage; with an adult's cached result it lets the login
        // succeed. Without the dependency the success comes at once, as before.
        SdkHttpResult reply = new SdkHttpResult("0", "", "{\"userId\":\"u-9\"}");
        server.get().onNext(reply);
        assertNotNull(StartExample.waitFor(game, AuthNetHintPage.class));
        assertFalse(listener.events.toString(), listener.events.stream().anyMatch(e -> e.startsWith("success")));
        new SharedPrefUtil(game, "sp_ra").putString("u-9", "{\"status\":0,\"isAdult\":1,\"countdown\":0}");
        server.get().onNext(reply);
        assertTrue(GameRun.until(() -> listener.has("success:u-9"), 10000));
        listener.events.clear();
        SDKConfigManager.getSDKConfig().ixrizaDependencies = null;
        server.get().onNext(reply);
        assertTrue(listener.has("success:u-9"));
    }
}
