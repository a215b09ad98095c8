package com.ixriza.sdk.component.advert.base.listener;

import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;

import java.util.List;

/**
 * Receives one result per preloaded ad unit, on the main thread.
 */
public interface OnAdPreloadResultCallback {
    void onPreloadComplete(List<AdPreloadResult> results);
}
