package com.ixriza.sdk.report.base.v2.base.http;

import com.google.gson.JsonElement;

/**
 * The ctkReport server's JSON envelope: {"code": 0, "msg": "...", "data": {...}}; code 0 is
 * success.
 */
public class HttpResultModel {
    private int code = -1;
    private String msg;
    private JsonElement data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
