package com.ixriza.sdk.push.base.model;

import com.ixriza.sdk.core.util.GsonUtil;

/**
 * The payload of a push ("u" of the message): msgInfo is the JSON text of a MsgInfo, custom the
 * JSON text of a CustomInfo {action, data}.
 */
public class PushInfo {
    private String msgInfo;
    private String custom;

    public PushInfo() {
    }

    public PushInfo(String msgInfo, String custom) {
        this.msgInfo = msgInfo;
        this.custom = custom;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getCustom() {
        return custom;
    }

    /**
     * Parsed from custom; null when custom is empty or not a CustomInfo.
     */
    public CustomInfo getCustomInfo() {
        if (custom == null || custom.isEmpty()) {
            return null;
        }
        try {
            return GsonUtil.fromJsonStr(custom, CustomInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class CustomInfo {
        private String action;
        private String data;

        public CustomInfo() {
        }

        public CustomInfo(String action, String data) {
            this.action = action;
            this.data = data;
        }

        public String getAction() {
            return action;
        }

        public String getData() {
            return data;
        }
    }
}
