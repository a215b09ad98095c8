package com.ixriza.sdk.core.http;

import android.text.TextUtils;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend base URLs by host tag ("sdkCommon", "userCenter", "ctkReport", ...), from the
 * config's urlHosts, for the current environment (IxriZaCore.getHttpEnvironment): url for
 * RELEASE, betaUrl for BETA, debugUrl for DEBUG and DEV.
 */
public final class SdkHttpUrlManager {

    private static final Map<String, SDKConfig.UrlHostConfig> HOSTS = new HashMap<>();

    private SdkHttpUrlManager() {
    }

    public static synchronized void init(List<SDKConfig.UrlHostConfig> urlHosts) {
        HOSTS.clear();
        if (urlHosts == null) {
            return;
        }
        for (SDKConfig.UrlHostConfig host : urlHosts) {
            if (host != null && !TextUtils.isEmpty(host.name)) {
                HOSTS.put(host.name, host);
            }
        }
    }

    private static synchronized SDKConfig.UrlHostConfig find(String tag) {
        return tag == null ? null : HOSTS.get(tag);
    }

    /**
     * The base URL of {@code tag}, or "" when the config has none.
     */
    public static String getBaseUrl(String tag) {
        SDKConfig.UrlHostConfig host = find(tag);
        if (host == null) {
            return "";
        }
        return orEmpty(pick(host.url, host.betaUrl, host.debugUrl));
    }

    /**
     * The host URL to retry {@code tag}'s requests on, or "" when the config has none.
     */
    public static String getRetryBaseUrl(String tag) {
        SDKConfig.UrlHostConfig host = find(tag);
        if (host == null) {
            return "";
        }
        return orEmpty(pick(host.retryUrl, host.retryBetaUrl, host.retryDebugUrl));
    }

    /**
     * The module under which the server config lists {@code tag}'s APIs for monitoring, or null.
     */
    public static String getMonitorModule(String tag) {
        SDKConfig.UrlHostConfig host = find(tag);
        return host == null || TextUtils.isEmpty(host.monitorModule) ? null : host.monitorModule;
    }

    private static String pick(String release, String beta, String debug) {
        OneMTSDKHttpEnvironment environment = IxriZaCore.getHttpEnvironment();
        if (environment == OneMTSDKHttpEnvironment.BETA) {
            return beta;
        }
        if (environment == OneMTSDKHttpEnvironment.DEBUG || environment == OneMTSDKHttpEnvironment.DEV) {
            return debug;
        }
        return release;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
