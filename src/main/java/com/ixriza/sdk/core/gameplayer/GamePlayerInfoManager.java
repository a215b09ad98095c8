package com.ixriza.sdk.core.gameplayer;

import com.ixriza.sdk.callback.support.GamePlayerInfoUpdateListener;
import com.ixriza.sdk.core.util.GsonUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The game's player as last given by OneMTSDK.updateGamePlayer. Tells the registered listener of
 * each update; the first role created (extension {"createRole":true,"gender":n}) keeps its
 * gender (GamePlayerRoleManager).
 */
public final class GamePlayerInfoManager {

    private static final GamePlayerInfoManager INSTANCE = new GamePlayerInfoManager();

    private GamePlayerInfoUpdateListener listener;
    private String playerName;
    private String playerId;
    private String serverId;
    private String sysPhoto;
    private String extension;

    private GamePlayerInfoManager() {
    }

    public static GamePlayerInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUpdateGameUserInfoListener(GamePlayerInfoUpdateListener listener) {
        this.listener = listener;
    }

    public void updateGamePlayer(String playerName, String playerId, String serverId, String sysPhoto, String extension) {
        this.playerName = playerName;
        this.playerId = playerId;
        this.serverId = serverId;
        this.sysPhoto = sysPhoto;
        this.extension = extension;
        JsonObject ext = GsonUtil.parseToJsonObject(GsonUtil.escape(extension));
        JsonElement createRole = ext.get("createRole");
        JsonElement gender = ext.get("gender");
        if (createRole != null && createRole.isJsonPrimitive() && createRole.getAsBoolean()
                && gender != null && gender.isJsonPrimitive()) {
            GamePlayerRoleManager.saveFirstCreateRoleGender(gender.getAsInt());
        }
        GamePlayerInfoUpdateListener current = listener;
        if (current != null) {
            current.onGamePlayerInfoUpdated(playerName, playerId, serverId, sysPhoto, extension);
        }
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSysPhoto() {
        return sysPhoto;
    }

    public String getExtension() {
        return extension;
    }
}
