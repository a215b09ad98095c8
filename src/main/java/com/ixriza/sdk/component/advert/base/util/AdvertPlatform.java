package com.ixriza.sdk.component.advert.base.util;

/**
 * The ad platforms the SDK knows; the name is what reports carry and what the ADVERT_PLATFORM
 * meta-data is compared with (ignoring case).
 */
public enum AdvertPlatform {
    AdMob("admob"),
    AdHuawei("huawei"),
    GroMore("gromore");

    private final String platformName;

    AdvertPlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
