package com.ixriza.sdk.service.eventbus;

/**
 * Posted when the stored account info (its JSON text) changes.
 */
public class AccountInfoChangedEvent {
    private final String accountInfo;

    public AccountInfoChangedEvent(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAccountInfo() {
        return accountInfo;
    }
}
