/*
 * Stores local notifications in one SharedPreferences file keyed by the pushId as a decimal
 * string, and remembers shown ids in a second file. sendPushMessage commits the record before
 * firing or scheduling, because fire reads the record back from storage instead of taking it as an
 * argument. fire is shared by the immediate path and LocalPushReceiver, and writes each repeat's
 * next fireDate. The callbacks sit in a static set shared by every instance.
 */
package com.ixriza.sdk.push.local;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ixriza.sdk.callback.push.LocalPushHandleCallback;
import com.ixriza.sdk.callback.push.LocalPushQueryCallback;
import com.ixriza.sdk.callback.push.LocalPushSendCallback;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.push.base.PushNotificationManager;
import com.ixriza.sdk.push.base.PushUtil;
import com.ixriza.sdk.push.base.model.PushInfo;
import com.ixriza.sdk.service.provider.LocalPushProviderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The local push provider (RouterPathConstants.LocalPush.ACTION). Each notification is stored as
 * {pushId, content, userInfo} until it fires; AlarmManager wakes LocalPushReceiver at userInfo's
 * fireDate (seconds; now when absent), which shows content's "title" and "body". With a
 * timeInterval (seconds) it is set again that much later, else it is removed. Opening it comes back
 * through PushManager.checkPushMessage as a PUSH_LOCAL action to onHandleMessage, which hands it
 * to the registered callbacks.
 */
public class LocalPushProviderServiceImpl implements LocalPushProviderService {
    /**
     * alarmIntent stores the pushId under this extra, and LocalPushReceiver reads it back from
     * there.
     */
    static final String EXTRA_PUSH_ID = "ixriza_local_push_id";
    private static final String PREFS = "ixriza_local_push";
    /**
     * The ids of the notifications shown, pending or not, so that a removal of all reaches them.
     */
    private static final String SHOWN_PREFS = "ixriza_local_push_shown";
    private static final String KEY_PUSH_ID = "pushId";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_FIRE_DATE = "fireDate";
    private static final String KEY_TIME_INTERVAL = "timeInterval";

    /**
     * Copy-on-write, so a callback may register or remove callbacks while onHandleMessage
     * iterates. Being a set, adding the same callback twice delivers once.
     */
    private static final Set<LocalPushHandleCallback> CALLBACKS = new CopyOnWriteArraySet<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void sendPushMessage(int pushId, Map<String, Object> content, Map<String, Object> userInfo, LocalPushSendCallback callback) {
        try {
            Context context = IxriZaCore.getApplicationContext();
            Map<String, Object> record = new HashMap<>();
            record.put(KEY_PUSH_ID, pushId);
            // Null maps become empty ones, so the stored record always holds both keys for fire
            // and onHandleMessage.
            record.put(KEY_CONTENT, content == null ? new HashMap<String, Object>() : content);
            record.put(KEY_USER_INFO, userInfo == null ? new HashMap<String, Object>() : userInfo);
            prefs(context).edit().putString(String.valueOf(pushId), GsonUtil.toJsonStr(record)).commit();
            // An absent or unparseable fireDate reads as 0 seconds, which lies in the past, so the
            // notification fires at once.
            long fireDate = seconds(userInfo, KEY_FIRE_DATE);
            // Times are compared in milliseconds. For example, fireDate 0 fires now, and with a
            // timeInterval, fire then steps the next time forward from 0.
            if (fireDate * 1000 <= System.currentTimeMillis()) {
                fire(context, pushId);
            } else {
                schedule(context, pushId, fireDate * 1000);
            }
            if (callback != null) {
                callback.onSendResult(true, pushId, "");
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            if (callback != null) {
                // String.valueOf turns a null exception message into "null" rather than passing
                // null.
                callback.onSendResult(false, pushId, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void registerDidReceiveLocalMessageCallback(LocalPushHandleCallback callback) {
        if (callback != null) {
            CALLBACKS.add(callback);
        }
    }

    @Override
    public void removeReceiveLocalMessageCallback(LocalPushHandleCallback callback) {
        CALLBACKS.remove(callback);
    }

    /**
     * Removes the listed notifications, all when the list is null or empty: the pending alarm and
     * the shown notification alike, whatever the type.
     */
    @Override
    public void removeLocalPush(List<Integer> pushIdList, int type) {
        Context context = IxriZaCore.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        SharedPreferences shown = context.getSharedPreferences(SHOWN_PREFS, Context.MODE_PRIVATE);
        List<Integer> ids = new ArrayList<>();
        // Keys were written with String.valueOf(int), so Integer.valueOf parses them back. An id
        // found in both files is added twice, and cancelling it a second time has no further
        // effect.
        if (pushIdList == null || pushIdList.isEmpty()) {
            for (String key : prefs.getAll().keySet()) {
                ids.add(Integer.valueOf(key));
            }
            for (String key : shown.getAll().keySet()) {
                ids.add(Integer.valueOf(key));
            }
        } else {
            ids.addAll(pushIdList);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences.Editor editor = prefs.edit();
        SharedPreferences.Editor shownEditor = shown.edit();
        for (Integer id : ids) {
            if (id == null) {
                continue;
            }
            // alarmIntent rebuilds an equal PendingIntent (same component and request code; extras
            // are not compared), so this cancels the alarm that schedule set.
            alarmManager.cancel(alarmIntent(context, id));
            // fire posts with the pushId as the notification id, so this also removes a
            // notification already on screen.
            notificationManager.cancel(id);
            editor.remove(String.valueOf(id));
            shownEditor.remove(String.valueOf(id));
        }
        editor.commit();
        shownEditor.commit();
    }

    /**
     * The pending notifications with the listed ids; every one when all is set or the list is null
     * or empty.
     */
    @Override
    public void findLocalNotification(List<Integer> pushIds, boolean all, LocalPushQueryCallback callback) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object json : prefs(IxriZaCore.getApplicationContext()).getAll().values()) {
            Map<String, Object> record = GsonUtil.parseToMap(String.valueOf(json));
            int id = ((Number) record.get(KEY_PUSH_ID)).intValue();
            // The parsed pushId is only known to be a Number (a JSON number may parse as a
            // double). It is put back as an int, which is what the callback sees and what
            // pushIds.contains compares against.
            record.put(KEY_PUSH_ID, id);
            if (all || pushIds == null || pushIds.isEmpty() || pushIds.contains(id)) {
                found.add(record);
            }
        }
        if (callback != null) {
            callback.onQueryResult(found);
        }
    }

    /**
     * data is the stored record of an opened local notification.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onHandleMessage(String data) {
        Map<String, Object> record = GsonUtil.parseToMap(data);
        // Data that does not parse, or lacks a numeric pushId, is dropped without calling any
        // callback.
        if (record == null || !(record.get(KEY_PUSH_ID) instanceof Number)) {
            return;
        }
        int pushId = ((Number) record.get(KEY_PUSH_ID)).intValue();
        Map<String, Object> content = (Map<String, Object>) record.get(KEY_CONTENT);
        Map<String, Object> userInfo = (Map<String, Object>) record.get(KEY_USER_INFO);
        for (LocalPushHandleCallback callback : CALLBACKS) {
            callback.onHandleLocalPush(pushId, content, userInfo);
        }
    }

    /**
     * Shows the stored notification pushId, then sets its next time or removes it.
     */
    @SuppressWarnings("unchecked")
    static void fire(Context context, int pushId) {
        SharedPreferences prefs = prefs(context);
        String json = prefs.getString(String.valueOf(pushId), null);
        // A missing record means the notification was removed, for example after its alarm was
        // set; nothing is shown then.
        if (json == null) {
            return;
        }
        Map<String, Object> record = GsonUtil.parseToMap(json);
        Map<String, Object> content = (Map<String, Object>) record.get(KEY_CONTENT);
        Map<String, Object> userInfo = (Map<String, Object>) record.get(KEY_USER_INFO);
        Map<String, Object> custom = new HashMap<>(2, 1);
        custom.put("action", PushUtil.ACTION_LOCAL_PUSH);
        custom.put("data", json);
        // The stored record JSON rides inside custom as {action, data}, so opening the
        // notification can hand this record to onHandleMessage.
        String pushInfo = GsonUtil.toJsonStr(new PushInfo(null, GsonUtil.toJsonStr(custom)));
        // An absent title or body shows as empty text. The pushId doubles as the notification id,
        // so each repeat replaces the previous notification.
        PushNotificationManager.show(context, pushId, text(content, "title"), text(content, "body"), pushInfo);
        // Marked shown before the record may be removed below, so a removal of all still cancels a
        // one-shot notification.
        context.getSharedPreferences(SHOWN_PREFS, Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(pushId), true).commit();

        long interval = seconds(userInfo, KEY_TIME_INTERVAL);
        if (interval > 0) {
            long now = System.currentTimeMillis() / 1000;
            // The next time steps from the stored fireDate rather than from now, so repeats keep
            // their cadence.
            long next = seconds(userInfo, KEY_FIRE_DATE) + interval;
            if (next <= now) {
                // Skips whole missed periods to the first time after now. For example, fireDate
                // 100, interval 60 and now 250 give next 160, plus ((250-160)/60+1)*60 = 120,
                // which makes 280. When next equals now, it moves one full interval on.
                next += ((now - next) / interval + 1) * interval;
            }
            // userInfo is the map inside record, so writing record stores the new fireDate for the
            // next fire and for findLocalNotification.
            userInfo.put(KEY_FIRE_DATE, next);
            prefs.edit().putString(String.valueOf(pushId), GsonUtil.toJsonStr(record)).commit();
            schedule(context, pushId, next * 1000);
        } else {
            prefs.edit().remove(String.valueOf(pushId)).commit();
        }
    }

    private static void schedule(Context context, int pushId, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock milliseconds and wakes the device. From API 19, set may
        // deliver later than the given time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent(context, pushId));
    }

    private static PendingIntent alarmIntent(Context context, int pushId) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.putExtra(EXTRA_PUSH_ID, pushId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code pushId gives one alarm per id: scheduling again replaces the pending one,
        // and FLAG_UPDATE_CURRENT keeps its extras current.
        return PendingIntent.getBroadcast(context, pushId, intent, flags);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads seconds from a Number or a numeric string, truncating fractions, so "90.7" gives 90. A
     * null map, a missing key or any other value gives 0.
     */
    private static long seconds(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
