/*
 * Tests for keyboard avoidance and toasts on a real activity window under Robolectric. The first
 * test gives KeyboardObserver a page holding an input field and checks three things: the window's
 * soft-input mode is switched only when the orientation setting applies, the listener gets the
 * page as its root, and the old mode comes back once the page leaves the window. The second test
 * moves ToastProxy's static in-front flag between true and false to reach each toast path: a
 * custom view over the game, a view added inside a given page, and a system toast.
 */
package com.ixriza.sdk.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.component.util.keyboard.KeyboardObserver;
import com.ixriza.sdk.component.util.toast.impl.ToastProxy;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.ShownText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard avoidance as the pages set it up, and the toasts: the SDK's own view over the
 * game while it is in front (in the page when given one), the system toast otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardAndToastTest {

    @Test
    public void observerTakesOverTheWindowWhileThePageIsShownAndGivesItBack() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.addView(new EditText(activity));
        activity.setContentView(page);
        // A known mode set beforehand lets the checks below tell apart three outcomes: the mode
        // left alone, switched by the observer, or restored by it.
        int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        activity.getWindow().setSoftInputMode(mode);

        // landscape-only (the pages' default) does nothing in portrait
        new KeyboardObserver().observe(activity, page, null, 2);
        assertEquals(mode, activity.getWindow().getAttributes().softInputMode);

        List<Object> changed = new ArrayList<>();
        // With 0 the observer acts in this portrait run, so the window must switch to
        // ADJUST_NOTHING right away; the listener only records which root it was called with.
        new KeyboardObserver().observe(activity, page, (root, visible) -> changed.add(root), 0);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, activity.getWindow().getAttributes().softInputMode);
        // The listener's first call comes from posted layout work, so the looper has to run before
        // the list can hold anything.
        GameRun.idle(300);
        assertFalse(changed.isEmpty());
        assertSame(page, changed.get(0));

        // Replacing the content view takes the page out of the window, and after a short idle the
        // observer has put ADJUST_PAN back.
        activity.setContentView(new FrameLayout(activity));
        GameRun.idle(100);
        assertEquals(mode, activity.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void toastsShowOverTheGameInThePageOrAsSystemToasts() {
        Activity activity = GameRun.launch();
        // Marking the activity as top-resumed sends ToastUtil down the custom-view path that
        // ShownText can find.
        ToastProxy.onTopResumedActivityChanged(true);
        ToastUtil.showToast(activity, "over the game", Toast.LENGTH_SHORT);
        GameRun.idle(200);
        assertTrue(ShownText.contains("over the game"));
        // After 2500 ms a LENGTH_SHORT toast has been removed again.
        GameRun.idle(2500);
        assertFalse(ShownText.contains("over the game"));

        FrameLayout page = new FrameLayout(activity);
        // Given a page, the proxy adds its text view as the page's first child instead of drawing
        // over the game.
        ToastProxy inPage = new ToastProxy(activity, page);
        inPage.showToast("in the page", Toast.LENGTH_LONG);
        GameRun.idle(200);
        assertTrue(inPage.isCustomRules());
        assertEquals("in the page", ((TextView) page.getChildAt(0)).getText().toString());

        // Once the activity is no longer in front and there is no page, the proxy falls back to a
        // platform Toast, which ShadowToast records.
        ToastProxy.onTopResumedActivityChanged(false);
        ToastProxy system = new ToastProxy(activity, null);
        system.showToast("in the background", Toast.LENGTH_SHORT);
        assertFalse(system.isCustomRules());
        assertEquals("in the background", ShadowToast.getTextOfLatestToast());
        // The in-front flag is static, so it is set back to true for any test that runs after this
        // one.
        ToastProxy.onTopResumedActivityChanged(true);
    }
}
