package com.ixriza.sdk.push.base.model;

/**
 * The message fields of a push, reported with its arrival, display and click.
 */
public class MsgInfo {
    private String source;
    private String event;
    private String type;
    private String taskid;

    public String getSource() {
        return source;
    }

    public String getEvent() {
        return event;
    }

    public String getType() {
        return type;
    }

    public String getTaskid() {
        return taskid;
    }
}
