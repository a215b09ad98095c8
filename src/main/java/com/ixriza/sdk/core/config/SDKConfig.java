package com.ixriza.sdk.core.config;

import java.util.List;
import java.util.Map;

/**
 * The parsed onemt-sdk-config.json (Gson model; field names are the JSON keys).
 */
public class SDKConfig {

    /**
     * Names of the SDK modules the game integrates (SDKConfigManager.Modules).
     */
    public List<String> modules;

    public AppInfoConfig appInfo;

    public List<UrlHostConfig> urlHosts;

    /**
     * Login types shown by the account module (SDKConfigManager.UcLoginType).
     */
    public List<String> ucLoginType;

    public GoogleConfig google;

    public Terms Terms;

    public CmpConfig usercentrics;

    public UcConfig ucConfig;

    public H5Config h5Config;

    public QuickSDKConfig quickSDK;

    public GroMoreConfig groMoreConfig;

    /**
     * Optional SDK libraries the game ships ("idcard-auth", "security", "push-firebase", ...).
     */
    public List<String> ixrizaDependencies;

    public boolean hasIxrizaDependency(String dependency) {
        return ixrizaDependencies != null && ixrizaDependencies.contains(dependency);
    }

    /**
     * The colour configured for {@code key} in h5Config.ogsColor, or "".
     */
    public String getOgsColor(String key) {
        if (h5Config == null || h5Config.ogsColor == null) {
            return "";
        }
        String color = h5Config.ogsColor.get(key);
        return color != null ? color : "";
    }

    public static class AppInfoConfig {
        public String appId;
        public String appKey;
        public String channel;
        public String publisher;
        public String language;
        public String terms;
        public String policy;
        public String childrenPrivacy;
        public String thirdPartyInfo;
    }

    /**
     * One backend host, by tag name, with a URL per environment and optional retry URLs that the
     * URL interceptor switches to when a request fails.
     */
    public static class UrlHostConfig {
        public String name;
        public String url;
        public String betaUrl;
        public String debugUrl;
        public String retryUrl;
        public String retryBetaUrl;
        public String retryDebugUrl;
        /**
         * The module name under which the server config's apiLogList lists this host's APIs.
         */
        public String monitorModule;
    }

    public static class GoogleConfig {
        public boolean checkGoogleAvailable;
    }

    public static class Terms {
        public boolean Cmp;
    }

    public static class CmpConfig {
        public String settingsId;
    }

    public static class UcConfig {
        public boolean personalInfo;
    }

    public static class H5Config {
        public Map<String, String> ogsColor;
    }

    public static class QuickSDKConfig {
        public String productCode;
        public String productKey;
    }

    public static class GroMoreConfig {
        public String pangolinAppId;
    }
}
