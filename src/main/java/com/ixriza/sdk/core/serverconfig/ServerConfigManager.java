package com.ixriza.sdk.core.serverconfig;

/**
 * Holds the backend's client settings. The tree has no request that fetches them, so the SDK runs
 * on the defaults of ServerConfig.
 */
public final class ServerConfigManager {

    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    private volatile ServerConfig serverConfig = defaultConfig();

    private ServerConfigManager() {
    }

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public ServerConfig defaultServerConfig() {
        return defaultConfig();
    }

    private static ServerConfig defaultConfig() {
        return new ServerConfig();
    }
}
