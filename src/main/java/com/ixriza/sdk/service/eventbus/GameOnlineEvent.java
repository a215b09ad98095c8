/*
 * An immutable event value: the constructor stores the player's name, id and server id in final
 * fields, and subscribers read them back unchanged through the getters.
 */
package com.ixriza.sdk.service.eventbus;

/**
 * Posted by IxriZaCore.gameOnline/gameReline when a player comes online.
 */
public class GameOnlineEvent {
    private final String playerName;
    private final String playerId;
    private final String serverId;

    /**
     * Arguments are stored as given, nulls included; nothing is checked.
     */
    public GameOnlineEvent(String playerName, String playerId, String serverId) {
        this.playerName = playerName;
        this.playerId = playerId;
        this.serverId = serverId;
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
}
