package com.ixriza.sdk.report.ctk;

import android.content.Context;

import com.ixriza.ctk.v2.core.CTKDataTransHub;
import com.ixriza.sdk.service.provider.NonsensitiveReportProviderService;

import java.util.HashMap;
import java.util.Map;

/**
 * Startup and consent-dialog events (1000107-1000109, 1000115) that are sent before the player
 * has agreed to the terms; they go to the SDK's report server only.
 */
public class NonsensitiveReportProviderServiceImpl implements NonsensitiveReportProviderService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void reportNonsensitive(String event, Map<String, ?> ext) {
        Map<String, Object> map = new HashMap<>();
        if (ext != null) {
            map.putAll(ext);
        }
        CTKDataTransHub.reportEvent(event, map);
    }
}
