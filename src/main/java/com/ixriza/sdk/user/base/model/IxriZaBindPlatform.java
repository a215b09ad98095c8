package com.ixriza.sdk.user.base.model;

/**
 * A platform the account is bound to; platformCode is one of IxriZaAccountPlatform.
 */
public class IxriZaBindPlatform {
    private int platformCode;
    private String platformUserId;

    public int getPlatformCode() {
        return platformCode;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }
}
