/*
 * Copies an AccountInfo into the snapshot handed to the game: parse takes the four ids and the
 * bound-platform list. A null AccountInfo gives null strings and an empty list.
 */
package com.ixriza.sdk.user.base.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the game sees it; empty (all null) when nobody is signed in.
 */
public class IxriZaUserInfo {
    private String userId;
    private String originalId;
    private String authId;
    private String registerChannel;
    /**
     * Starts as an empty list, so getBindPlatforms never returns null, even when the account has
     * no bind list.
     */
    private List<IxriZaBindPlatform> bindPlatforms = new ArrayList<>();

    public IxriZaUserInfo() {
    }

    public static IxriZaUserInfo parse(AccountInfo accountInfo) {
        IxriZaUserInfo userInfo = new IxriZaUserInfo();
        if (accountInfo != null) {
            userInfo.userId = accountInfo.getUserId();
            userInfo.originalId = accountInfo.getOriginalId();
            userInfo.authId = accountInfo.getAuthId();
            userInfo.registerChannel = accountInfo.getRegisterChannel();
            if (accountInfo.getBindPlatforms() != null) {
                // A new list, so later changes to the account's list do not show through this
                // snapshot; the platform objects themselves are shared.
                userInfo.bindPlatforms = new ArrayList<>(accountInfo.getBindPlatforms());
            }
        }
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getRegisterChannel() {
        return registerChannel;
    }

    public List<IxriZaBindPlatform> getBindPlatforms() {
        return bindPlatforms;
    }

    /** The user as JSON. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
