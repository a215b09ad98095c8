/*
 * Holds one channel user and converts it to and from JSON with a single shared Gson; a null object
 * is written as "", which the parser turns back into null, so a missing channel user is saved and
 * loaded as null.
 */
package com.ixriza.sdk.user.base.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The channel user behind an account (kept in SharedPreferences as JSON).
 */
public class ChannelInfo {
    private static final Gson GSON = new Gson();

    private String userId;
    private String channelCode;
    private String channelUser;

    public static String parseChannelInfoToJsonStr(ChannelInfo channelInfo) {
        return channelInfo == null ? "" : GSON.toJson(channelInfo);
    }

    /** Null for empty or unreadable JSON. */
    public static ChannelInfo parseChannelInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson reports malformed text as JsonSyntaxException, a subclass of
            // JsonParseException, so broken JSON also ends in the catch.
            return GSON.fromJson(json, ChannelInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelUser() {
        return channelUser;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }
}
