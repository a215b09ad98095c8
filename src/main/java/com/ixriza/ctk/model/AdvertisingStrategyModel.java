package com.ixriza.ctk.model;

import org.json.JSONObject;

/**
 * Result of an ad strategy request: whether it succeeded and the server's data object.
 */
public class AdvertisingStrategyModel {
    private boolean success;
    private JSONObject item;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JSONObject getItem() {
        return item;
    }

    public void setItem(JSONObject item) {
        this.item = item;
    }
}
