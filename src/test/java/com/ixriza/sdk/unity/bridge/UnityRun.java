package com.ixriza.sdk.unity.bridge;

import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The Unity side's part for the bridge tests: the JSON calls a Unity game makes, and the messages
 * the stand-in UnityPlayer received.
 */
final class UnityRun {

    private UnityRun() {
    }

    /** UnityNativeMethod; params null leaves method_params out. The reply {"code","result"}. */
    static JSONObject call(String cls, String method, JSONObject params) {
        try {
            JSONObject request = new JSONObject().put("method_class", cls).put("method_name", method);
            if (params != null) {
                request.put("method_params", params);
            }
            return new JSONObject(new OneMTSDKUnityBridge().UnityNativeMethod(request.toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Unity2SDK with registerType = method; the reply {"code","result"}. */
    static JSONObject rpc(String cls, String method, String session, JSONObject args) {
        try {
            JSONObject request = new JSONObject().put("className", cls).put("methodName", method)
                    .put("session", session).put("registerType", method).put("args", args);
            return new JSONObject(new OneMTSDKUnityBridge().Unity2SDK(request.toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The whole messages sent to NativeCallbackManager.NativeCallback with this id. */
    static List<JSONObject> callbacks(int id) {
        List<JSONObject> found = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            if ("NativeCallbackManager".equals(m[0]) && "NativeCallback".equals(m[1])) {
                JSONObject o = parse(m[2]);
                if (o.optInt("method_name", Integer.MIN_VALUE) == id) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    /** The method_params of the first NativeCallback with this id, waiting for it. */
    static JSONObject awaitCallback(int id, long millis) {
        GameRun.until(() -> !callbacks(id).isEmpty(), millis);
        assertTrue("no callback " + id + " in " + sent(), !callbacks(id).isEmpty());
        return callbacks(id).get(0).optJSONObject("method_params");
    }

    /** The args of the SDK2UnityManager.SDK2Unity messages to this session. */
    static List<JSONObject> replies(String session) {
        List<JSONObject> found = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            if ("SDK2UnityManager".equals(m[0]) && "SDK2Unity".equals(m[1])) {
                JSONObject o = parse(m[2]);
                if (session.equals(o.optString("session"))) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    /** The first SDK2Unity message to this session, waiting for it. */
    static JSONObject awaitReply(String session, long millis) {
        GameRun.until(() -> !replies(session).isEmpty(), millis);
        assertTrue("no reply to " + session + " in " + sent(), !replies(session).isEmpty());
        return replies(session).get(0);
    }

    static String sent() {
        StringBuilder b = new StringBuilder();
        for (String[] m : UnityPlayer.getSentMessages()) {
            b.append(m[0]).append('.').append(m[1]).append(' ').append(m[2]).append('\n');
        }
        return b.toString();
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError("not JSON: " + text, e);
        }
    }
}
