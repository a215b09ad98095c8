package com.ixriza.sdk.push.base.model;

import com.ixriza.sdk.core.util.GsonUtil;

/**
 * A push as a channel received it: the title and body to show and u, the JSON text of its
 * PushInfo. A push without title and body is silent.
 */
public class ReceivedPushData {
    private String title = "";
    private String body = "";
    private String u = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    /**
     * Parsed from u; null when u is empty or not a PushInfo.
     */
    public PushInfo getPushInfo() {
        if (u == null || u.isEmpty()) {
            return null;
        }
        try {
            return GsonUtil.fromJsonStr(u, PushInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
