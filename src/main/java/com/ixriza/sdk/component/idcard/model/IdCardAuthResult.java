package com.ixriza.sdk.component.idcard.model;

/**
 * Result of the legacy /idcard/check and /idcard/queryStatus calls, parsed from the decoded
 * rspData by Gson.
 */
public class IdCardAuthResult {

    private String status;

    public String getStatus() {
        return status;
    }
}
