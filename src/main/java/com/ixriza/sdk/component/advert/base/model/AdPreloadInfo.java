package com.ixriza.sdk.component.advert.base.model;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One ad unit to preload, with the extra data (for example "uuid") its loads and reports carry.
 */
public class AdPreloadInfo {

    private final String adUnitID;
    private final Map<String, Object> ext;
    /**
     * Set while a single-unit preload of this unit runs.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    public AdPreloadInfo(String adUnitID, Map<String, Object> ext) {
        this.adUnitID = adUnitID;
        this.ext = ext;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public AtomicBoolean isLoading() {
        return loading;
    }

    @Override
    public String toString() {
        return "AdPreloadInfo{adUnitID=" + adUnitID + ", ext=" + ext + "}";
    }
}
