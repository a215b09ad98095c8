/*
 * Thin wrapper over one SharedPreferences file, opened through the application context so that a
 * long-lived wrapper holds no activity. Reads come from the in-memory copy, so a value just put is
 * visible at once even before apply has written it to disk.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Writes are applied asynchronously.
 */
public class SharedPrefUtil {
    private final SharedPreferences sp;

    public SharedPrefUtil(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public SharedPrefUtil(Context context, String name, int mode) {
        // Android caches preferences by name, so two wrappers with the same name share one
        // underlying object.
        sp = context.getApplicationContext().getSharedPreferences(name, mode);
    }

    public String getString(String key) {
        // Null when the key is missing.
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // A null value removes the key, as SharedPreferences.Editor defines.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // False when the key is missing.
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException instead
        // of returning defValue.
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
