/*
 * Tests IxriZaPush against Robolectric's alarm and notification shadows. A local notification's
 * date becomes an AlarmManager alarm. Firing that alarm posts the notification, and a repeating
 * one then gets its next alarm. Opening the notification's saved intent reaches the registered
 * local callback. Removal clears the stored record, the notification and the alarm together. The
 * push switch, the authorization state, the permission dialogs and the settings intent are checked
 * on the example game's activity.
 */
package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.push.base.PushManager;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IxriZaPush's local notifications (scheduled, fired, repeated, opened into the local
 * callback, found, removed), the push switch, the authorization state, the settings page and the
 * notification permission request (the v1 PermissionManager: reason, system request, denial).
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows of the system services, used to see and fire scheduled alarms and to read or switch
     * off posted notifications.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void delayedRepeatingNotificationFiresRepeatsOpensAndIsRemoved() {
        Map<String, Object> content = new HashMap<>();
        content.put("title", "Daily");
        content.put("body", "Your reward is ready");
        List<String> sent = new ArrayList<>();
        List<Integer> opened = new ArrayList<>();
        // The callback records which id was opened; checkPushMessage below must deliver 7.
        IxriZaPush.registerDidReceiveLocalMessageCallback((id, c, userInfo) -> opened.add(id));

        // Dates are in seconds, so the expected alarm is 60 s from now.
        long fireDate = System.currentTimeMillis() / 1000 + 60;
        // The result callback runs before the call returns, reporting success and the id as "true
        // 7".
        IxriZaPush.addLocalPushDelay(7, content, 60, true, (ok, id, message) -> sent.add(ok + " " + id));
        assertEquals(Collections.singletonList("true 7"), sent);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm's trigger time is in milliseconds; a 1000 ms tolerance absorbs the time
        // passing between the two clock reads.
        assertEquals(fireDate * 1000, alarm.triggerAtTime, 1000);
        assertEquals(1, find(7).size());

        // Firing the alarm posts the notification, using the local id 7 as its notification id.
        alarms.fireAlarm(alarm);
        GameRun.idle(200);
        Notification shown = notifications.getNotification(7);
        assertNotNull(shown);
        assertEquals("Daily", shown.extras.getString(Notification.EXTRA_TITLE));
        // repeating: set again one interval after its date
        assertEquals((fireDate + 60) * 1000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);

        // The content intent's saved Intent is what a tap would deliver; passing it with no
        // activity still reaches the local callback.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        IxriZaPush.checkPushMessage(null, click);
        assertEquals(Collections.singletonList(7), opened);

        // Removing by id clears the stored record, the shown notification and the pending alarm
        // alike.
        IxriZaPush.removeLocalNotification(Collections.singletonList(7), 0);
        assertTrue(find(7).isEmpty());
        assertNull(notifications.getNotification(7));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // An immediate push is shown but not kept, so find(8) comes back empty.
        IxriZaPush.addLocalPushImmediately(8, content, null);
        GameRun.idle(200);
        assertNotNull(notifications.getNotification(8));
        assertTrue(find(8).isEmpty());

        // remove all: the shown one-shot and a pending one alike
        IxriZaPush.addLocalPushDelay(10, content, 60, false, null);
        // A null id list removes every local notification, whether shown or pending.
        IxriZaPush.removeLocalNotification(null, 0);
        assertNull(notifications.getNotification(8));
        assertTrue(find(10).isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pastDateOfARepeatingNotificationMovesToItsNextOccurrence() {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> userInfo = new HashMap<>();
        // The date is 150 s in the past with a 60 s interval. Stepping forward goes now-150,
        // now-90, now-30, now+30, so the next occurrence is now+30. The notification is still
        // shown at once, per the assertion below.
        userInfo.put("fireDate", now - 150);
        userInfo.put("timeInterval", 60);
        IxriZaPush.addLocalNotification(9, new HashMap<>(), userInfo, null);

        GameRun.idle(200);
        assertNotNull(notifications.getNotification(9));
        assertEquals((now + 30) * 1000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void switchStatePermissionAndSettings() {
        // GameRun.start gives an activity that has passed consent and init, as the permission
        // request needs.
        ExampleGameActivity activity = GameRun.start();
        List<String> switches = new ArrayList<>();
        IxriZaPush.getPushSwitch((ok, isOpen) -> switches.add(ok + " " + isOpen));
        IxriZaPush.setPushSwitch("game1", false, (ok, isOpen) -> switches.add(ok + " " + isOpen));
        IxriZaPush.getPushSwitch((ok, isOpen) -> switches.add(ok + " " + isOpen));
        // The switch starts open; turning it off for "game1" is reported and then read back as
        // closed.
        assertEquals(java.util.Arrays.asList("true true", "true false", "true false"), switches);

        assertEquals(IxriZaPush.PUSH_AUTHORIZATION_ACCEPTED, IxriZaPush.pushAuthorizationState());
        // With notifications disabled and the permission not yet asked for, the state is
        // NOTDETERMINED, not RESTRICTED.
        notifications.setNotificationsEnabled(false);
        assertEquals(IxriZaPush.PUSH_AUTHORIZATION_NOTDETERMINED, IxriZaPush.pushAuthorizationState());

        List<String> denied = new ArrayList<>();
        OnPermissionResultListener listener = new OnPermissionResultListener() {
            @Override
            public void onGranted() {
                denied.add("granted");
            }

            @Override
            public void onDenied(List<String> permissions) {
                denied.addAll(permissions);
            }
        };
        // The first request shows a reason dialog. Its positive button triggers the system request
        // for POST_NOTIFICATIONS. A denied result then opens a second dialog, and its negative
        // button reports the denial.
        IxriZaPush.requestNotificationPermission(activity, listener);
        GameRun.idle(200);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sdk_permission_notification_request_tip),
                shadowOf(reason).getMessage().toString());
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameRun.idle(300);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        GameRun.idle(300);
        AlertDialog deniedDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sdk_permission_notification_denied_tip),
                shadowOf(deniedDialog).getMessage().toString());
        deniedDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameRun.idle(200);
        assertEquals(Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS), denied);
        // After a denial the state reads RESTRICTED.
        assertEquals(IxriZaPush.PUSH_AUTHORIZATION_RESTRICTED, IxriZaPush.pushAuthorizationState());

        // asked once: the next call answers the state without asking
        IxriZaPush.requestNotificationPermission(activity, listener);
        // A second denied entry with no new dialog shows the call answered straight from the
        // stored state.
        assertEquals(2, denied.size());
        assertEquals(deniedDialog, ShadowAlertDialog.getLatestAlertDialog());

        // The settings page opens through ACTION_APP_NOTIFICATION_SETTINGS, with the package name
        // passed as EXTRA_APP_PACKAGE.
        IxriZaPush.openPushNotificationsSettings(activity);
        GameRun.idle(200);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * The result only counts if findLocalNotification runs its callback before returning. Each
     * stored record found for the id is collected.
     */
    private static List<Map<String, Object>> find(int id) {
        List<Map<String, Object>> found = new ArrayList<>();
        IxriZaPush.findLocalNotification(Collections.singletonList(id), found::addAll);
        return found;
    }
}
