package com.ixriza.sdk.core.http;

import android.text.TextUtils;

import java.util.List;

/**
 * Decides which API calls the HTTP metrics report, from the server config's per-module lists.
 */
public final class NetworkAnalysisManager {

    /**
     * An entry of the trace list that matches every API of its module.
     */
    public static final String ALL = "*";

    private static final NetworkAnalysisManager INSTANCE = new NetworkAnalysisManager();

    private NetworkAnalysisManager() {
    }

    public static NetworkAnalysisManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the call to {@code url} of {@code module} is reported: some entry of
     * {@code traceList} is "*" or part of the url, and no entry of {@code excludeList} is part of
     * it.
     */
    public boolean isTraceReportApiLog(String module, String url, List<String> traceList, List<String> excludeList) {
        if (TextUtils.isEmpty(url) || traceList == null || traceList.isEmpty()) {
            return false;
        }
        if (excludeList != null) {
            for (String exclude : excludeList) {
                if (!TextUtils.isEmpty(exclude) && url.contains(exclude)) {
                    return false;
                }
            }
        }
        for (String api : traceList) {
            if (ALL.equals(api) || (!TextUtils.isEmpty(api) && url.contains(api))) {
                return true;
            }
        }
        return false;
    }
}
