package com.ixriza.sdk.service.eventbus;

/**
 * Posted for a push whose action belongs to the social module.
 */
public class PushHandleEvent {
    private final String action;
    private final String data;

    public PushHandleEvent(String action, String data) {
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
