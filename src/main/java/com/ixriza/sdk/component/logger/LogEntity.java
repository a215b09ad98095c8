package com.ixriza.sdk.component.logger;

/**
 * One stored log row. state: 1 info waiting, 2 info uploading, -1 error waiting, -2 error uploading.
 */
public class LogEntity {
    public long id;
    public String data;
    public int state;
    public Priority priority;
}
