/*
 * Gathers the fields that tag each SDK log entry, reading them live from IxriZaCore,
 * SDKConfigManager, AccountProvider and the device identifier. Nothing is cached, so each getInfo
 * call reflects the state at that moment. getInfo collects the eleven values into one map and
 * passes them on as their sources return them, nulls included.
 */
package com.ixriza.sdk.core.util;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK logger (IxriZaLogger) stamps on every entry: app, SDK and game versions, channel,
 * environment, device, user and player.
 */
public class LogSDKInfoProvider {

    public String getAppId() {
        return IxriZaCore.getGameAppId();
    }

    public String getSdkVersion() {
        return IxriZaCore.getSdkVersion();
    }

    public String getAppVersion() {
        return IxriZaCore.getAppVersion();
    }

    public String getGameVersion() {
        return IxriZaCore.getGameVersion();
    }

    public String getChannel() {
        // Until the SDK config is loaded, the game's own channel is used; after that, the config's
        // channel is used.
        return SDKConfigManager.getSDKConfig() == null ? IxriZaCore.getGameChannel() : SDKConfigManager.getChannel();
    }

    public String getEnvironment() {
        // String.valueOf renders the environment as text, whatever type IxriZaCore returns.
        return String.valueOf(IxriZaCore.getHttpEnvironment());
    }

    /**
     * Null until the identifiers are set up (base init).
     */
    public String getDeviceId() {
        // Exceptions are swallowed so that a missing identifier never stops the rest of the info
        // from being built.
        try {
            return IxriZaIdentifierV2.getInstance().getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return AccountProvider.getUserId();
    }

    public String getPlayerId() {
        return IxriZaCore.getGamePlayerId();
    }

    public String getServerId() {
        return IxriZaCore.getGameServerId();
    }

    public String getLanguage() {
        return IxriZaCore.getGameLanguageStr();
    }

    /**
     * All of the above, by name.
     */
    public Map<String, String> getInfo() {
        // A capacity of 16 with the default 0.75 load factor holds 12 entries, so the 11 keys fit
        // without a resize; the keys come out in no fixed order.
        Map<String, String> info = new HashMap<>(16);
        info.put("appId", getAppId());
        info.put("sdkVersion", getSdkVersion());
        info.put("appVersion", getAppVersion());
        info.put("gameVersion", getGameVersion());
        info.put("channel", getChannel());
        info.put("environment", getEnvironment());
        // deviceId and userId may be null, and the HashMap stores them as null values.
        info.put("deviceId", getDeviceId());
        info.put("userId", getUserId());
        info.put("playerId", getPlayerId());
        info.put("serverId", getServerId());
        info.put("language", getLanguage());
        return info;
    }
}
