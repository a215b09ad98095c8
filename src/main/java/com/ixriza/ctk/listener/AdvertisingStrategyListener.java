package com.ixriza.ctk.listener;

import com.ixriza.ctk.model.AdvertisingStrategyModel;

/**
 * Receives the result of an ad strategy request to the ctkReport server.
 */
public interface AdvertisingStrategyListener {
    void advertisingStrategy(AdvertisingStrategyModel model);
}
