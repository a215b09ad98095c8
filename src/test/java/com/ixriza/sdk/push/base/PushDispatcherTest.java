/*
 * Tests how the push dispatcher routes each custom action to exactly one receiver. Social actions
 * go out as PushHandleEvent on the default EventBus, and local-push records go to the
 * local-message callback. Other actions go to the game's message callback with their data parsed.
 * A silent crash-rule push is saved to the app_crash preferences and never reaches the game
 * callback.
 */
package com.ixriza.sdk.push.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixriza.sdk.entry.IxriZaPush;
import com.ixriza.sdk.push.base.model.PushInfo;
import com.ixriza.sdk.push.base.model.ReceivedPushData;
import com.ixriza.sdk.service.eventbus.PushHandleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The routing pushes rest on: social actions, local pushes, the game's own actions, silent pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {

    @Test
    public void eachActionGoesToItsOwnHandlerOnly() throws Exception {
        Social social = new Social();
        EventBus.getDefault().register(social);
        List<String> game = new ArrayList<>();
        IxriZaPush.registerDidReceiveMessageCallback((action, data) -> game.add(action + " " + data));
        List<String> local = new ArrayList<>();
        IxriZaPush.registerDidReceiveLocalMessageCallback((id, content, userInfo) -> local.add(id + " " + content.get("title")));

        PushDispatcher.dispatchCustomInfo(new PushInfo.CustomInfo("GameMall", "mall-data"));
        // A local-push record is JSON with a pushId, a content object and a userInfo object. The
        // local callback receives the id and reads the title from content.
        String record = new JSONObject().put("pushId", 4).put("content", new JSONObject().put("title", "T"))
                .put("userInfo", new JSONObject()).toString();
        PushDispatcher.dispatchCustomInfo(new PushInfo.CustomInfo(PushUtil.ACTION_LOCAL_PUSH, record));
        PushDispatcher.dispatchCustomInfo(new PushInfo.CustomInfo("OpenShop", "{\"n\":1}"));
        // Unregistering before the asserts keeps this subscriber off the shared default bus for
        // any later test.
        EventBus.getDefault().unregister(social);

        // Each list holds exactly one entry, so no action reached more than one handler.
        assertEquals(Collections.singletonList("GameMall mall-data"), social.events);
        assertEquals(Collections.singletonList("4 T"), local);
        // The game receives the data as a parsed map, so the JSON number 1 shows up as 1.0.
        assertEquals(Collections.singletonList("OpenShop {n=1.0}"), game);
    }

    @Test
    public void silentCrashRulePushIsStoredForTheCrashFilter() throws Exception {
        List<String> game = new ArrayList<>();
        IxriZaPush.registerDidReceiveMessageCallback((action, data) -> game.add(action));
        ReceivedPushData silent = new ReceivedPushData();
        String custom = new JSONObject().put("action", "crash_free_rule").put("data", "OutOfMemory%7CDeadObject").toString();
        // The custom payload travels as a JSON string nested inside the u field, not as an object.
        silent.setU(new JSONObject().put("custom", custom).toString());

        PushNotificationManager.notify(silent);

        // The rule is stored exactly as sent, without decoding.
        assertEquals("OutOfMemory%7CDeadObject", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_crash", Context.MODE_PRIVATE).getString("exclude_rule", null));
        assertTrue(game.isEmpty());
    }

    /**
     * EventBus finds subscribers by reflection and requires them to be public, so both the class
     * and its method are public.
     */
    public static class Social {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(PushHandleEvent event) {
            events.add(event.getAction() + " " + event.getData());
        }
    }
}
