/*
 * Carries one player update as five final strings set once in the constructor; subscribers read
 * them back through the getters, so the event cannot change after it is posted.
 */
package com.ixriza.sdk.service.eventbus;

/**
 * Posted by OneMTSDK.updateGamePlayer.
 */
public class PlayerInfoUpdateEvent {
    private final String playerName;
    private final String playerId;
    private final String serverId;
    private final String sysPhoto;
    private final String extension;

    /**
     * Argument order matches the field order (name, id, server, photo, extension); each value is
     * kept as given, with no null or empty check.
     */
    public PlayerInfoUpdateEvent(String playerName, String playerId, String serverId, String sysPhoto, String extension) {
        this.playerName = playerName;
        this.playerId = playerId;
        this.serverId = serverId;
        this.sysPhoto = sysPhoto;
        this.extension = extension;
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
