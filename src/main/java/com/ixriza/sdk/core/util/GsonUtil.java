package com.ixriza.sdk.core.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over Gson and org.json. Parsing never throws: bad or empty input gives null (for
 * objects) or an empty map / JsonObject.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The object {@code json} describes, or null when it is empty or not valid for {@code type}.
     */
    public static <T> T fromJsonStr(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The JSON object in {@code json}; an empty object when it is empty or not a JSON object.
     */
    public static JsonObject parseToJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * Makes text that a game passes as JSON parseable: a JSON text handed over as a quoted string
     * literal (e.g. "{\"createRole\":true}" with its quotes) is unwrapped to the JSON it holds.
     * Null becomes "".
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            try {
                String unwrapped = GSON.fromJson(trimmed, String.class);
                if (unwrapped != null) {
                    return unwrapped;
                }
            } catch (Exception ignored) {
                // not a string literal: fall through
            }
        }
        return trimmed;
    }

    /**
     * A map of {@code source}: a JSON object text is parsed, any other object is first converted
     * to JSON with Gson. Nested objects become maps, arrays lists, and numbers keep their
     * org.json type (Integer, Long, Double). Empty or bad input gives an empty map.
     */
    public static HashMap<String, Object> parseToMap(Object source) {
        if (source == null) {
            return new HashMap<>();
        }
        String json = source instanceof String ? (String) source : GSON.toJson(source);
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Like {@link #parseToMap(Object)}, but parsed with Gson's type token, so numbers are Doubles.
     */
    public static Map<String, Object> parseToMapWithTypeToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Map<String, Object> map = GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            return map != null ? map : new HashMap<String, Object>();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * The JSON object as a map, nested objects and arrays as maps and lists.
     */
    public static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
