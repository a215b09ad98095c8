/*
 * Stand-in for the SDK's backend (not the real server): a plain HTTP server on this machine
 * (127.0.0.1:18080, where src/main/assets/onemt-sdk-config.json points every host) that answers
 * the endpoints the SDK calls with the reply shapes the SDK's code parses, and keeps every request
 * it got so that a run or a test can see what the SDK sent.
 */
package com.ixriza.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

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

    /** The ad strategy the server holds for fetchAdStrategy; empty means no strategy matches. */
    public static volatile JSONObject adStrategy = new JSONObject();

    /** How far this server's clock runs ahead of the machine's (report server's timeSync). */
    public static volatile long clockAheadSeconds = 0;

    /** The payload (rspData) of the SDK API's answers, by path suffix; "{}" where none is set. */
    public static final java.util.Map<String, String> sdkData = new java.util.concurrent.ConcurrentHashMap<>();

    private static HttpServer server;

    private BackendStandIn() {
    }

    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        server.createContext("/", BackendStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Forgets the requests and the answers set by a test. */
    public static void reset() {
        requests.clear();
        status = 200;
        adStrategy = new JSONObject();
        clockAheadSeconds = 0;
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

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        Request request = new Request(path, body);
        request.host = exchange.getRequestHeaders().getFirst("Host");
        requests.add(request);
        String reply;
        try {
            reply = answer(path, body);
        } catch (Exception e) {
            reply = "{\"code\":1,\"msg\":" + JSONObject.quote(e.toString()) + ",\"data\":{}}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String answer(String path, byte[] body) throws Exception {
        if (path.endsWith("config/timeSync")) {
            // dtime: how far the client's clock (params.time, seconds) is behind the server's
            JSONObject params = new JSONObject(new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("params"));
            long dtime = System.currentTimeMillis() / 1000 + clockAheadSeconds - params.getLong("time");
            return ctk(0, "ok", new JSONObject().put("dtime", dtime));
        }
        if (path.endsWith("config/runConfig")) {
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
            return ctk(0, "ok", new JSONObject().put("item", adStrategy));
        }
        if (path.contains("report/")) {
            return ctk(0, "ok", new JSONObject());
        }
        for (java.util.Map.Entry<String, String> e : sdkData.entrySet()) {
            if (path.endsWith(e.getKey())) {
                return sdk(e.getValue());
            }
        }
        return sdk("{}");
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

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
