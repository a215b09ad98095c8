/*
 * Gson maps the backend or stored JSON onto these private fields by name, and the static helpers
 * turn an instance back into JSON or a generic map. clone gives a shallow copy except that the
 * bind platform list gets its own ArrayList, so adding or removing entries on one copy leaves the
 * other alone. Several fields have getters only; Gson still fills them from JSON.
 */
package com.ixriza.sdk.user.base.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in account as the account backend returns it (JSON, read with Gson) and as it is kept
 * in SharedPreferences.
 */
public class AccountInfo implements Cloneable {
    /**
     * One shared Gson instance; Gson is thread-safe, so the static helpers may run on any thread.
     */
    private static final Gson GSON = new Gson();

    private String userId;
    private String sessionId;
    private String userType;
    private String name;
    private String email;
    private String mobile;
    private String image;
    private String registerChannel;
    private String originalId;
    private String authId;
    private boolean isAdded;
    private long lastLoginTime;
    private boolean canAutoLogin;
    private List<IxriZaBindPlatform> bindPlatforms;

    /** Null for empty or unreadable JSON. */
    public static AccountInfo parseAccountInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The JSON literal null also gives null here, since Gson returns null for it.
            return GSON.fromJson(json, AccountInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String parseAccountInfoToJsonStr(AccountInfo accountInfo) {
        // A null account becomes the empty string rather than the JSON text null, so
        // parseAccountInfo reads it back as null.
        return accountInfo == null ? "" : GSON.toJson(accountInfo);
    }

    /**
     * Goes through a JSON tree, so each number in the map comes back as a Double, lastLoginTime
     * included; a null account gives a JsonNull tree and so a null map.
     */
    public static Map<String, Object> parseAccountInfoToMap(AccountInfo accountInfo) {
        return GSON.fromJson(GSON.toJsonTree(accountInfo), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    @Override
    public AccountInfo clone() {
        try {
            // super.clone copies every field, so only the list needs a new container.
            AccountInfo copy = (AccountInfo) super.clone();
            if (bindPlatforms != null) {
                // The IxriZaBindPlatform elements themselves are still shared between the copies.
                copy.bindPlatforms = new ArrayList<>(bindPlatforms);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRegisterChannel() {
        return registerChannel;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getAuthId() {
        return authId;
    }

    /** True when this login created the account. */
    public boolean isAdded() {
        return isAdded;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isCanAutoLogin() {
        return canAutoLogin;
    }

    public void setCanAutoLogin(boolean canAutoLogin) {
        this.canAutoLogin = canAutoLogin;
    }

    public List<IxriZaBindPlatform> getBindPlatforms() {
        return bindPlatforms;
    }
}
