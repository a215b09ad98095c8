package com.ixriza.sdk.callback.support;

/**
 * Told when the game updates its player's info (OneMTSDK.updateGamePlayer).
 */
public interface GamePlayerInfoUpdateListener {

    void onGamePlayerInfoUpdated(String playerName, String playerId, String serverId, String sysPhoto, String extension);
}
