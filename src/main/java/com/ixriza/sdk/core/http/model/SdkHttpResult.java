package com.ixriza.sdk.core.http.model;

/**
 * The SDK backend's reply: a code, a message and the data. rspData holds the URL-encoded JSON of
 * the answer (readers URL-decode rspData.toString()).
 */
public class SdkHttpResult {

    /**
     * rtnCode of a successful call.
     */
    public static final String SUCCESS_CODE = "0";

    private String rtnCode;
    private String rtnMsg;
    private Object rspData;

    public SdkHttpResult() {
    }

    public SdkHttpResult(String rtnCode, String rtnMsg, Object rspData) {
        this.rtnCode = rtnCode;
        this.rtnMsg = rtnMsg;
        this.rspData = rspData;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(rtnCode);
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public Object getRspData() {
        return rspData;
    }

    @Override
    public String toString() {
        return "SdkHttpResult{rtnCode='" + rtnCode + "', rtnMsg='" + rtnMsg + "', rspData=" + rspData + "}";
    }
}
