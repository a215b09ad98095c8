package com.ixriza.ctk.model;

/**
 * One event of the legacy (v1) CTK store: its row id, event name and the event JSON.
 */
public class EventModel {
    private long id;
    private String whatName;
    private String data;

    public EventModel(long id, String whatName, String data) {
        this.id = id;
        this.whatName = whatName;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getWhatName() {
        return whatName;
    }

    public String getData() {
        return data;
    }
}
