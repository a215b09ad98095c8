package com.ixriza.sdk.component.logger;

/**
 * What the logger records and how it uploads: entries per upload, the stored count that triggers
 * an upload, and the interval between scheduled uploads.
 */
public class LogConfig {
    public boolean infoEnable = true;
    public boolean errorEnable = true;
    public int pushCount = 20;
    public int pushThresholdCount = 50;
    public long pushIntervalMs = 60 * 1000L;
}
