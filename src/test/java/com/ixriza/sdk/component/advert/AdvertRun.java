package com.ixriza.sdk.component.advert;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ixriza.ctk.report.vo.SDKRequestData;
import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The game's ad calls for the advert tests: init, preload, ready, show with a recording callback,
 * and the business ("Kafka") reports the SDK made, read from its report store and its uploads.
 */
public final class AdvertRun {

    private AdvertRun() {
    }

    /** IxriZaAdvert.init on the started game; the callback's {success, statusMap}. */
    public static Object[] init(Map<String, Object> config) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        IxriZaAdvert.init(new HashMap<>(), config, (success, status) -> answer.set(new Object[]{success, status}));
        GameRun.until(() -> answer.get() != null, 10000);
        assertNotNull("no init callback", answer.get());
        return answer.get();
    }

    /** preloadWithInfos for the units; the results of the first callback. */
    public static List<AdPreloadResult> preload(String... units) {
        List<AdPreloadInfo> infos = new ArrayList<>();
        for (String unit : units) {
            infos.add(new AdPreloadInfo(unit, new HashMap<>()));
        }
        AtomicReference<List<AdPreloadResult>> results = new AtomicReference<>();
        IxriZaAdvert.preloadWithInfos(infos, list -> results.compareAndSet(null, new ArrayList<>(list)));
        GameRun.until(() -> results.get() != null, 20000);
        assertNotNull("no preload callback", results.get());
        return results.get();
    }

    /** The ready ad of the unit, once one has loaded. */
    public static ADRewardedAd ready(String unit, String placement, String uuid) {
        GameRun.until(() -> IxriZaAdvert.hasLoadedAd(unit), 20000);
        ADRewardedAd ad = IxriZaAdvert.isReady(unit, placement, uuid, ext(uuid));
        assertNotNull("no ready ad for " + unit, ad);
        return ad;
    }

    /** The extra data a game passes with its ad calls. */
    public static HashMap<String, Object> ext(String uuid) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("uuid", uuid);
        return ext;
    }

    /** Records the show events in order: present, reward, dismiss, cancel, skip:reason, error:code. */
    public static final class Shown implements OnShowRewardAdCallback {
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void rewardedAdDidPresent(ADRewardedAd ad) {
            events.add("present");
        }

        @Override
        public void rewardedAdDidDismiss(ADRewardedAd ad) {
            events.add("dismiss");
        }

        @Override
        public void rewardedAdCancelled(ADRewardedAd ad) {
            events.add("cancel");
        }

        @Override
        public void rewardedAdUserDidEarnReward(ADRewardedAd ad) {
            events.add("reward");
        }

        @Override
        public void rewardedAd(ADRewardedAd ad, AdvertError error) {
            events.add("error:" + error.getCode());
        }

        @Override
        public void rewardedAdSkipped(ADRewardedAd ad, String reason) {
            events.add("skip:" + reason);
        }

        /** Waits until the ad has been dismissed (or failed). */
        public Shown awaitEnd() {
            GameRun.until(() -> events.contains("dismiss") || events.toString().contains("error"), 10000);
            GameRun.idle(200);
            return this;
        }
    }

    /**
     * The context (cxt) of each business report of the event that the SDK queued or uploaded,
     * one per report (trace id).
     */
    public static List<JSONObject> kafka(String event) {
        Map<String, JSONObject> found = new LinkedHashMap<>();
        try {
            // the store first, then the uploads: a row uploaded and deleted in between is in the uploads
            File db = RuntimeEnvironment.getApplication().getDatabasePath("ixriza_report.db");
            if (db.exists()) {
                try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor c = d.query("sdk_event_db", new String[]{"data"}, "eventName = ?", new String[]{event},
                             null, null, null)) {
                    while (c.moveToNext()) {
                        add(found, SDKRequestData.SDKEventBody.parseFrom(Base64.decode(c.getString(0), Base64.NO_WRAP)), event);
                    }
                }
            }
            for (BackendStandIn.Request r : BackendStandIn.requestsTo("sdkreport/2.0.0/report")) {
                for (SDKRequestData.SDKEventBody e : SDKRequestData.SDKRequestBody.parseFrom(r.body).getParams().getLoglistList()) {
                    add(found, e, event);
                }
            }
        } catch (Exception e) {
            throw new AssertionError("reports unreadable", e);
        }
        return new ArrayList<>(found.values());
    }

    private static void add(Map<String, JSONObject> found, SDKRequestData.SDKEventBody e, String event) throws Exception {
        if (event.equals(e.getWhat())) {
            found.put(e.getTraceId(), new JSONObject(e.getCxt()));
        }
    }

    /** Waits for a business report of the event whose context has the field with the value. */
    public static JSONObject awaitKafka(String event, String field, Object value) {
        JSONObject[] hit = new JSONObject[1];
        GameRun.until(() -> {
            for (JSONObject o : kafka(event)) {
                boolean same = value instanceof Number
                        ? o.optDouble(field) == ((Number) value).doubleValue()
                        : value.equals(o.optString(field, null));
                if (same) {
                    hit[0] = o;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertTrue("no " + event + " report with " + field + "=" + value + " in " + kafka(event), hit[0] != null);
        return hit[0];
    }
}
