/*
 * Wraps one named SharedPreferences file for the identifier classes. The one-argument getters fall
 * back to -1 for int, long and float, to false for boolean and to "" for String; the two-argument
 * forms pass the caller's default straight through.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over SharedPreferences. The commit* methods write with commit(), which blocks the
 * caller until the write finishes; its boolean result is discarded.
 */
class PrefsStore {
    private SharedPreferences prefs;

    PrefsStore(Context context, String name) {
        // Defaults to MODE_PRIVATE, so the file is readable only by this app.
        this(context, name, Context.MODE_PRIVATE);
    }
    PrefsStore(Context context, String name, int mode) {
        // Android returns the same preferences object for a given name within the process, so two
        // stores built with the same name see each other's writes.
        prefs = context.getSharedPreferences(name, mode);
    }

    int getInt(String key) {
        return getInt(key, -1);
    }

    int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    void commitInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    long getLong(String key) {
        return getLong(key, -1);
    }

    long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    void commitLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    float getFloat(String key) {
        return getFloat(key, -1);
    }

    float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    void commitFloat(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    void commitBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    String getString(String key) {
        return getString(key, "");
    }

    String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    String getStringOrEmpty(String key) {
        // Unlike getString(key, default), this swaps any null for "", so callers can use the
        // result without a null check.
        String value = prefs.getString(key, "");
        return value == null ? "" : value;
    }

    void commitString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    void commitClear() {
        // Removes every key in the file, including keys that were written without going through
        // this class.
        prefs.edit().clear().commit();
    }

    void commitRemove(String key) {
        prefs.edit().remove(key).commit();
    }

    boolean contains(String key) {
        return prefs.contains(key);
    };

    SharedPreferences getPreferences() {
        // Writes made directly through the returned object bypass the commit-based methods of this
        // class.
        return prefs;
    }
}
