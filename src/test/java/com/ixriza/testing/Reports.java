package com.ixriza.testing;

import android.database.Cursor;
import android.util.Base64;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestBody;
import com.ixriza.ctk.v2.db.CTKDBManager;
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData;
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory;
import com.ixriza.stubs.backend.BackendStandIn;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;

/**
 * What the report pipeline sent to the backend stand-in and what it keeps in its tables, for the
 * report tests.
 */
public final class Reports {

    private Reports() {
    }

    /** The CTK requests of one event type (POST report/2.0.0/&lt;type&gt;), decoded, in order. */
    public static List<BackendStandIn.Request> ctkRequests(String eventType) {
        List<BackendStandIn.Request> found = new ArrayList<>();
        for (BackendStandIn.Request r : BackendStandIn.requests) {
            if (r.path.endsWith("/report/2.0.0/" + eventType)) {
                found.add(r);
            }
        }
        return found;
    }

    public static CTKRequestBody ctk(BackendStandIn.Request request) {
        try {
            return CTKRequestBody.parseFrom(request.body);
        } catch (Exception e) {
            throw new AssertionError("not a CTKRequestBody: " + request.path, e);
        }
    }

    /** Every event sent as eventType, across its requests. */
    public static List<CTKEventBody> ctkEvents(String eventType) {
        List<CTKEventBody> events = new ArrayList<>();
        for (BackendStandIn.Request r : ctkRequests(eventType)) {
            events.addAll(ctk(r).getParams().getLoglistList());
        }
        return events;
    }

    /** The first event named what that arrived as eventType, waiting up to millis. */
    public static CTKEventBody waitForCtk(String eventType, String what, long millis) {
        CTKEventBody[] found = new CTKEventBody[1];
        GameRun.until(() -> {
            for (CTKEventBody e : ctkEvents(eventType)) {
                if (e.getWhat().equals(what)) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        }, millis);
        if (found[0] == null) {
            throw new AssertionError("no " + eventType + " event " + what + " reached the backend");
        }
        return found[0];
    }

    /** The server's check of a CTK body: nonce = MD5(Base64(params)), sign over the head fields. */
    public static void assertSigned(CTKRequestBody body) throws Exception {
        String params = Base64.encodeToString(body.getParams().toByteArray(), Base64.NO_WRAP);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(params.getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)).toUpperCase(Locale.ROOT), body.getNonce());
        Map<String, Object> head = new HashMap<>();
        head.put("app_id", body.getAppId());
        head.put("bundleid", body.getBundleid());
        head.put("deviceid", body.getDeviceid());
        head.put("platform", body.getPlatform());
        head.put("sign_type", body.getSignType());
        head.put("channel", body.getChannel());
        head.put("nonce", body.getNonce());
        head.put("ts", body.getTs());
        assertEquals(BaseRequestFactory.INSTANCE.calcSign(head), body.getSign());
    }

    /** Runs a suspend call of the pipeline to its end. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T await(Function1<Continuation, Object> call) {
        Function2 block = (scope, continuation) -> call.invoke((Continuation) continuation);
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Rows of the CTK event table as "eventName:eventType:status", newest first. */
    public static List<String> ctkRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new CTKDBManager().getDb().rawQuery(
                "SELECT eventName, eventType, status FROM ctk_event_db ORDER BY createTime DESC, _id DESC", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getInt(2));
            }
        }
        return rows;
    }

    /** A queued CTK row as the pipeline stores it (a real event body, Base64). */
    public static OMTDataTransHubData ctkRow(String name, String type, long createTime, int status) {
        CTKRequestBody body = com.ixriza.sdk.report.ctk.RequestFactory.INSTANCE.buildEventRequest(
                name, new HashMap<String, Object>(), com.ixriza.sdk.report.ctk.RequestFactory.INSTANCE.buildNormalEventProperty(),
                "", "", true);
        CTKEventBody event = body.getParams().getLoglist(0);
        return new OMTDataTransHubData(name, type, createTime, status, event.getTraceId(), false,
                Base64.encodeToString(event.toByteArray(), Base64.NO_WRAP));
    }
}
