package com.ixriza.sdk.component.threadmonitor;

import java.util.Map;

public interface ThreadMonitorCallback {
    void onError(Throwable throwable);

    /** The process holds more threads than the limit; the map tells how many and which. */
    void onLimitTriggered(Map<String, String> info);
}
