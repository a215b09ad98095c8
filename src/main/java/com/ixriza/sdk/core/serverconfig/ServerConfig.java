package com.ixriza.sdk.core.serverconfig;

import java.util.List;
import java.util.Map;

/**
 * Settings the SDK backend gives the client: API monitoring (which APIs of which module are
 * logged, and every how many calls), extra pay / user-center domains for the health probe and
 * its interval, whether silent pushes pull unread counts, and the ad preload timeout.
 */
public class ServerConfig {

    /**
     * Every apiLogRate-th finished call is logged; 0 logs none.
     */
    private int apiLogRate;
    private Map<String, List<String>> apiLogList;
    private Map<String, List<String>> excludeApiList;
    private List<String> payDomains;
    private List<String> ucDomains;
    /**
     * Seconds between two domain health probes.
     */
    private int checkExpiredTime = 600;
    private boolean pullMsgBySlientNotify = true;
    /**
     * Seconds, as text.
     */
    private String adPreloadTimeout;

    public int getApiLogRate() {
        return apiLogRate;
    }

    public Map<String, List<String>> getApiLogList() {
        return apiLogList;
    }

    public Map<String, List<String>> getExcludeApiList() {
        return excludeApiList;
    }

    public List<String> getPayDomains() {
        return payDomains;
    }

    public List<String> getUcDomains() {
        return ucDomains;
    }

    public int getCheckExpiredTime() {
        return checkExpiredTime;
    }

    public boolean isPullMsgBySlientNotify() {
        return pullMsgBySlientNotify;
    }

    public String getAdPreloadTimeout() {
        return adPreloadTimeout;
    }
}
