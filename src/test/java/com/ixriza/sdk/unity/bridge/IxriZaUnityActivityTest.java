/*
 * Builds ExampleGameActivity with a Robolectric ActivityController and checks what reaches three
 * observers. These are the test's EventBus subscriber (collecting AppVisibilityEvent), the
 * FlutterEngine's recorded events, and the IxriZaPush message callback. The subscriber and engine
 * are set up before the activity, so the very first foreground event and the attach are seen. The
 * subscriber is unregistered at the end.
 */
package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.component.util.toast.impl.ToastProxy;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.entry.IxriZaPush;
import com.ixriza.sdk.flutter.core.OMTSDKCore;
import com.ixriza.sdk.push.base.PushManager;
import com.ixriza.sdk.service.eventbus.AppVisibilityEvent;
import com.ixriza.stubs.backend.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * IxriZaUnityActivity, the game's activity base, hands its lifecycle to the SDK
 * (ActivityProxy, and a Flutter host when one is attached), push intents to IxriZaPush and
 * activity results on.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaUnityActivityTest {

    /**
     * Holds isBackGround of each visibility event in arrival order: false for foreground, true for
     * background.
     */
    private final List<Boolean> background = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onVisibility(AppVisibilityEvent event) {
        background.add(event.isBackGround());
    }

    @Test
    public void theGameActivityHandsItsEventsToTheSdk() throws Exception {
        BackendStandIn.ensureStarted();
        // Replaces the example's stage hook with one that does nothing.
        ExampleGameActivity.stages = stage -> { };
        FlutterEngine engine = new FlutterEngine();
        // Attaches OMTSDKCore to the engine, so the activity has a Flutter host to forward its
        // events to.
        new OMTSDKCore(engine);
        EventBus.getDefault().register(this);
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        // created: the SDK's game activity and the Unity bridge's; started: in the foreground
        assertSame(game, IxriZaCore.getGameActivity());
        assertSame(game, OneMTSDKUnityBridge.activity);
        // Setup produces exactly one visibility event, the foreground one.
        assertEquals("[false]", background.toString());
        assertTrue(engine.getEvents().toString(), engine.getEvents().containsAll(Arrays.asList("activity:attach", "lifecycle:appIsResumed")));
        // Each topActivityResumed change is mirrored by ToastProxy's flag.
        controller.topActivityResumed(false);
        assertFalse(ToastProxy.Companion.isTopResumed());
        controller.topActivityResumed(true);
        assertTrue(ToastProxy.Companion.isTopResumed());

        // a push notification's click: the game's push callback gets the action and its data, once
        List<String> pushes = new ArrayList<>();
        IxriZaPush.registerDidReceiveMessageCallback((action, data) -> pushes.add(action + " " + data));
        String custom = json("action", "openShop", "data", "{\"item\":3}").toString();
        Intent push = new Intent(game, ExampleGameActivity.class).putExtra(PushManager.EXTRA_PUSH_INFO, json("custom", custom).toString());
        // The same intent is delivered twice, yet the callback must run only once.
        controller.newIntent(push);
        controller.newIntent(push);
        // The data text arrives parsed into a map, and its number reads back as 3.0.
        assertEquals("[openShop {item=3.0}]", pushes.toString());
        assertTrue(engine.getEvents().contains("activity:newIntent"));

        // an activity result reaches the Flutter host
        Intent pick = new Intent("com.ixriza.example.PICK");
        game.startActivityForResult(pick, 7);
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The host must see the request code 7 together with the result code.
        assertTrue(engine.getEvents().contains("activity:activityResult 7 " + Activity.RESULT_OK));

        // to the background and back, then gone
        controller.pause().stop();
        controller.restart().resume();
        // Stopping adds true and resuming adds false to the single earlier entry.
        assertEquals("[false, true, false]", background.toString());
        controller.pause().stop().destroy();
        assertTrue(engine.getEvents().containsAll(Arrays.asList("activity:detach", "lifecycle:appIsDetached")));
        EventBus.getDefault().unregister(this);
    }
}
