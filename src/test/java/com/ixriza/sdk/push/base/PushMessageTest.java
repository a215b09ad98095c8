/*
 * Follows one JPush custom message from arrival to game callback. A broadcast to the JPush service
 * produces a notification, and sending its content intent starts the game activity with the push
 * JSON as an extra. checkPushMessage then passes the action and parsed data to the game's callback
 * and removes the extra. Report rows for switch, arrival, display and click are then searched for
 * in the report database. Finally, an opened-notification broadcast is checked to start the
 * declared launch activity.
 */
package com.ixriza.sdk.push.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.entry.IxriZaPush;
import com.ixriza.sdk.push.jpush.JPushService;
import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * A JPush custom message becomes a notification; its click opens the game, which hands the
 * push to the game's callback; arrival, display, click and switch are reported. A notification
 * JPush shows itself, opened, reaches the receiver as the manifest routes it and opens the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void customMessageIsShownAndItsClickOpensTheGameWithThePush() throws Exception {
        ExampleGameActivity activity = GameRun.start();
        Application app = RuntimeEnvironment.getApplication();
        // This must run before the broadcasts, because opening the game depends on the package
        // manager resolving a MAIN/LAUNCHER activity.
        declareTheGamesLaunchActivity(app);
        List<Object[]> handled = new ArrayList<>();
        IxriZaPush.registerDidReceiveMessageCallback((action, data) -> handled.add(new Object[]{action, data}));

        String custom = new JSONObject().put("action", "OpenShop").put("data", "{\"item\":7}").toString();
        // msgInfo and custom are both JSON strings inside u. The same u string comes back
        // unchanged as the extra on the opened intent.
        String u = new JSONObject().put("msgInfo", "{\"source\":\"ops\",\"taskid\":\"t1\"}").put("custom", custom).toString();
        // setClass makes the broadcast explicit, so it reaches JPushService directly without any
        // manifest filter matching.
        Intent message = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setClass(app, JPushService.class)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE,
                        new JSONObject().put("title", "Sale").put("body", "Today only").put("u", u).toString());
        app.sendBroadcast(message);
        GameRun.idle(300);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Sale", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today only", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent stands in for the user's tap. Robolectric records the
        // activity start, and getNextStartedActivity reads it back.
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ExampleGameActivity.class.getName(), opened.getComponent().getClassName());
        // NEW_TASK is required because the activity is started from outside any activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(u, opened.getStringExtra(PushManager.EXTRA_PUSH_INFO));

        IxriZaPush.checkPushMessage(activity, opened);
        assertEquals(1, handled.size());
        assertEquals("OpenShop", handled.get(0)[0]);
        // The JSON number 7 arrives in the parsed map as a Double.
        assertEquals(7.0, ((Map<?, ?>) handled.get(0)[1]).get("item"));
        // The extra is cleared after it is handled, so checking the same intent again would not
        // repeat the callback.
        assertFalse(opened.hasExtra(PushManager.EXTRA_PUSH_INFO));

        GameRun.idle(500);
        // Reports are written asynchronously, hence the idle above. Each name only has to appear
        // somewhere in the stored rows.
        for (String event : new String[]{"pushswitch", "pusharrival", "pushdisplay", "pushclick"}) {
            assertTrue(event + " not reported", reported(app, event));
        }

        // This broadcast is addressed by package only, so delivery depends on the manifest's
        // receiver filter.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        GameRun.idle(300);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(ExampleGameActivity.class.getName(), launched.getComponent().getClassName());
    }

    /** The game's own manifest declares its launch activity; the SDK's manifest has none. */
    private static void declareTheGamesLaunchActivity(Application app) throws Exception {
        ComponentName game = new ComponentName(app, ExampleGameActivity.class);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
    }

    /** Whether a queued report row holds the event's name. */
    private static boolean reported(Application app, String event) {
        // This opens read-only the database the report queue writes to.
        File file = app.getDatabasePath("ixriza_report.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT * FROM sdk_event_db", null)) {
            while (rows.moveToNext()) {
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    // Blob columns are decoded as ISO-8859-1, which maps each byte to one char, so
                    // ASCII event names inside encoded rows still match.
                    String value = rows.getType(i) == Cursor.FIELD_TYPE_BLOB
                            ? new String(rows.getBlob(i), java.nio.charset.StandardCharsets.ISO_8859_1) : rows.getString(i);
                    if (value != null && value.contains(event)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
