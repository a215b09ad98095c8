package com.ixriza.sdk.callback.report.bean;

/**
 * The data platform a report instance sends to; its name is what IxriZaReport.report matches
 * against the platforms the game lists.
 */
public enum IxriZaDataPlatform {
    UNKNOWN("unknown"),
    CTK("ctk");

    private final String platformName;

    IxriZaDataPlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
