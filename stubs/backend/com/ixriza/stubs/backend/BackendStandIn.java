/*
 * Stand-in for the SDK's backend (not the real server): an HTTP server on this machine (okhttp's
 * MockWebServer at 127.0.0.1:18080, where src/main/assets/onemt-sdk-config.json points every host)
 * that answers the endpoints the SDK calls with the reply shapes the SDK's code parses, and keeps
 * every request it got so that a run or a test can see what the SDK sent. It also holds the long
 * link, the WebSocket at {@code <sdkCommon>/longlink?userId=..}, over which pushAction sends an
 * action to the linked user.
 */
package com.ixriza.stubs.backend;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStandIn {

    public static final int PORT = 18080;

    /** One request as the server got it. */
    public static final class Request {
        public final String path;
        public final byte[] body;
        /** The Host header as sent (the report client's retries name the host themselves). */
        public String host;

        Request(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final List<Request> requests = new CopyOnWriteArrayList<>();

    /** HTTP status of every answer; a test sets 500 to see the SDK's failure paths. */
    public static volatile int status = 200;

    /** The ad strategies the server holds, by "match_item/plan" (see holdStrategy). */
    private static final Map<String, JSONObject> strategies = new ConcurrentHashMap<>();

    /** The CTK events decoded from the report/2.0.0/&lt;type&gt; bodies it accepted, in order. */
    public static final List<com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody> ctkEvents = new CopyOnWriteArrayList<>();

    /** The SDK events decoded from the sdkreport/2.0.0/report and crypto bodies it accepted. */
    public static final List<com.ixriza.ctk.report.vo.SDKRequestData.SDKEventBody> sdkEvents = new CopyOnWriteArrayList<>();

    /** How far this server's clock runs ahead of the machine's (report server's timeSync). */
    public static volatile long clockAheadSeconds = 0;

    /** The whole answer to config/runConfig where a test sets one; the two event configs where null. */
    public static volatile String runConfigReply;

    /** The payload (rspData) of the SDK API's answers, by path suffix; "{}" where none is set. */
    public static final java.util.Map<String, String> sdkData = new java.util.concurrent.ConcurrentHashMap<>();

    /** The open long links by the userId they were opened with. */
    private static final Map<String, WebSocket> links = new ConcurrentHashMap<>();

    private static MockWebServer server;

    private BackendStandIn() {
    }

    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        MockWebServer started = new MockWebServer();
        started.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                return handle(recorded);
            }
        });
        try {
            started.start(InetAddress.getByName("127.0.0.1"), PORT);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        server = started;
    }

    /** Forgets the requests and the answers set by a test. */
    public static void reset() {
        requests.clear();
        status = 200;
        strategies.clear();
        ctkEvents.clear();
        sdkEvents.clear();
        clockAheadSeconds = 0;
        runConfigReply = null;
        sdkData.clear();
    }

    public static List<Request> requestsTo(String pathPart) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.contains(pathPart)) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Sends {"action": action, "data": data} over the long link of userId, as the server pushes
     * an action; false when that user has no link open.
     */
    public static boolean pushAction(String userId, String action, JSONObject data) {
        WebSocket link = links.get(userId);
        return link != null && link.send("{\"action\":" + JSONObject.quote(action) + ",\"data\":" + data + "}");
    }

    /** Closes userId's long link from the server's end (1001, going away); false when none is open. */
    public static boolean closeLink(String userId) {
        WebSocket link = links.remove(userId);
        return link != null && link.close(1001, "going away");
    }

    private static MockResponse handle(RecordedRequest recorded) {
        String path = recorded.getRequestUrl().encodedPath();
        byte[] body = recorded.getBody().readByteArray();
        Request request = new Request(path, body);
        request.host = recorded.getHeader("Host");
        requests.add(request);
        if (path.endsWith("/longlink")) {
            return new MockResponse().withWebSocketUpgrade(link(String.valueOf(recorded.getRequestUrl().queryParameter("userId"))));
        }
        String reply;
        try {
            reply = answer(path, body);
        } catch (Exception e) {
            reply = "{\"code\":1,\"msg\":" + JSONObject.quote(e.toString()) + ",\"data\":{}}";
        }
        return new MockResponse().setResponseCode(status)
                .addHeader("Content-Type", "application/json;charset=UTF-8").setBody(reply);
    }

    /** The server's end of one user's long link: kept while open. */
    private static WebSocketListener link(String userId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                links.put(userId, webSocket);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                links.remove(userId, webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                links.remove(userId, webSocket);
            }
        };
    }

    private static String answer(String path, byte[] body) throws Exception {
        if (path.endsWith("config/timeSync")) {
            // dtime: how far the client's clock (params.time, seconds) is behind the server's
            JSONObject params = new JSONObject(new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("params"));
            long dtime = System.currentTimeMillis() / 1000 + clockAheadSeconds - params.getLong("time");
            return ctk(0, "ok", new JSONObject().put("dtime", dtime));
        }
        if (path.endsWith("config/runConfig")) {
            if (runConfigReply != null) {
                return runConfigReply;
            }
            JSONArray configs = new JSONArray()
                    .put(eventConfig("default", 2, 30, 20, 3500))
                    .put(eventConfig("sdk", 2, 30, 20, 3500));
            return ctk(0, "ok", new JSONObject().put("event_configs", configs));
        }
        if (path.endsWith("config/runSIPList")) {
            JSONArray ips = new JSONArray().put(new JSONObject().put("domain", "127.0.0.1").put("ip", "127.0.0.1"));
            return ctk(0, "ok", new JSONObject().put("ip_list", ips));
        }
        if (path.endsWith("strategy/fetchAdStrategy")) {
            return ctk(0, "ok", strategy(new JSONObject(new String(body, StandardCharsets.UTF_8))));
        }
        if (path.contains("report/")) {
            // the SDK pipeline's bodies on sdkreport/, the CTK pipeline's on report/2.0.0/<type>
            try {
                if (path.contains("sdkreport/")) {
                    List<com.ixriza.ctk.report.vo.SDKRequestData.SDKEventBody> events =
                            com.ixriza.ctk.report.vo.SDKRequestData.SDKRequestBody.parseFrom(body).getParams().getLoglistList();
                    if (status == 200) {
                        sdkEvents.addAll(events);
                    }
                } else {
                    List<com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody> events =
                            com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestBody.parseFrom(body).getParams().getLoglistList();
                    if (status == 200) {
                        ctkEvents.addAll(events);
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                return ctk(1, "bad report body", new JSONObject());
            }
            return ctk(0, "ok", new JSONObject());
        }
        for (java.util.Map.Entry<String, String> e : sdkData.entrySet()) {
            if (path.endsWith(e.getKey())) {
                return sdk(e.getValue());
            }
        }
        return sdk("{}");
    }

    /** Holds a strategy as the server's data: the item answered to requests with this match_item and plan. */
    public static void holdStrategy(String matchItem, String plan, JSONObject item) {
        strategies.put(matchItem + "/" + plan, item);
    }

    /**
     * The answer's data: the item held for the request's match_item and plan, cut to the
     * retention_type days when it asks for some; no item where none matches.
     */
    private static JSONObject strategy(JSONObject request) throws Exception {
        JSONObject params = request.has("params") ? new JSONObject(request.getString("params")) : new JSONObject();
        JSONObject item = strategies.get(params.optString("match_item") + "/" + params.optString("plan"));
        JSONArray days = params.optJSONArray("retention_type");
        if (item != null && days != null) {
            JSONObject asked = new JSONObject();
            for (int i = 0; i < days.length(); i++) {
                if (item.has(days.getString(i))) {
                    asked.put(days.getString(i), item.get(days.getString(i)));
                }
            }
            item = asked;
        }
        return item == null || item.length() == 0 ? new JSONObject() : new JSONObject().put("item", item);
    }

    private static JSONObject eventConfig(String name, int policy, int period, int maxSize, int maxRemain) throws Exception {
        return new JSONObject().put("name", name).put("policy", policy).put("period", period)
                .put("max_size", maxSize).put("max_remain", maxRemain);
    }

    /** The report backend's answer: code 0 is success; data is read after URL-decoding its text. */
    private static String ctk(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
    }

    /** The SDK API's answer: rspData is URL-encoded JSON text. */
    private static String sdk(String data) throws Exception {
        return new JSONObject().put("rtnCode", "0").put("rtnMsg", "ok")
                .put("rspData", URLEncoder.encode(data, "UTF-8")).toString();
    }
}
