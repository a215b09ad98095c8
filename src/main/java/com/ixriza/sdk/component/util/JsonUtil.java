package com.ixriza.sdk.component.util;

import com.ixriza.sdk.core.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class JsonUtil {

    private JsonUtil() {
    }

    /** The JSON object as a map (GsonUtil's conversion); throws on text that is not a JSON object. */
    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        return GsonUtil.toMap(new JSONObject(json));
    }
}
