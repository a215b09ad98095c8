package com.ixriza.sdk.core;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.core.config.SDKConfig;

/**
 * A module that the SDK initialises through its router path (OneMTSDK.initModulesByPaths):
 * ARouter creates it and calls init(Context), then the SDK calls initModule with the game's
 * activity and the parsed onemt-sdk-config.json.
 */
public interface IModuleService extends IProvider {

    void initModule(Activity activity, SDKConfig sdkConfig);
}
