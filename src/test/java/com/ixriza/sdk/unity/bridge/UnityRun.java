package com.ixriza.sdk.unity.bridge;

import static org.junit.Assert.assertFalse;

import com.ixriza.testing.GameRun;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The Unity side for the bridge tests: its JSON calls, and what the stand-in UnityPlayer got. */
final class UnityRun {

    private UnityRun() {
    }

    /** UnityNativeMethod (params null: no method_params); the reply {"code","result"}. */
    static JSONObject call(String cls, String method, JSONObject params) {
        JSONObject request = json("method_class", cls, "method_name", method, "method_params", params);
        return parse(new OneMTSDKUnityBridge().UnityNativeMethod(request.toString()));
    }

    /** Unity2SDK with registerType = method; the reply {"code","result"}. */
    static JSONObject rpc(String cls, String method, String session, JSONObject args) {
        JSONObject request = json("className", cls, "methodName", method, "session", session, "registerType", method, "args", args);
        return parse(new OneMTSDKUnityBridge().Unity2SDK(request.toString()));
    }

    static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The NativeCallback messages with this id. */
    static List<JSONObject> callbacks(int id) {
        return sent("NativeCallbackManager", "method_name", String.valueOf(id));
    }

    /** The method_params of the first NativeCallback with this id, waiting for it. */
    static JSONObject awaitCallback(int id, long millis) {
        GameRun.until(() -> !callbacks(id).isEmpty(), millis);
        assertFalse("no callback " + id + " in " + UnityPlayer.getSentMessages().size() + " messages", callbacks(id).isEmpty());
        return callbacks(id).get(0).optJSONObject("method_params");
    }

    /** The SDK2Unity messages to this session. */
    static List<JSONObject> replies(String session) {
        return sent("SDK2UnityManager", "session", session);
    }

    /** The first SDK2Unity message to this session, waiting for it. */
    static JSONObject awaitReply(String session, long millis) {
        GameRun.until(() -> !replies(session).isEmpty(), millis);
        assertFalse("no reply to " + session, replies(session).isEmpty());
        return replies(session).get(0);
    }

    private static List<JSONObject> sent(String gameObject, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            JSONObject o = parse(m[2]);
            if (gameObject.equals(m[0]) && value.equals(o.optString(key))) {
                found.add(o);
            }
        }
        return found;
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError("not JSON: " + text, e);
        }
    }
}
