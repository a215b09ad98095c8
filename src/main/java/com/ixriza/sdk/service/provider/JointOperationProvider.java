package com.ixriza.sdk.service.provider;

import android.app.Activity;

import com.ixriza.sdk.callback.jointop.JointOperationCallback;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;

/**
 * The joint-operation (QuickSDK) module at /omt_sdk_quick_base/init. ARouter's init(Context)
 * registers it for game events; initJointOpSdk starts the partner SDK once the terms are agreed.
 * <p>
 * Its route is also the init route of the config module "quickBase", so OneMTSDK's module init
 * treats it as an IModuleService; its setup is done by init and initJointOpSdk, so initModule has
 * nothing left to do.
 */
public interface JointOperationProvider extends IModuleService {

    void initJointOpSdk(JointOperationCallback callback);

    void quitGame();

    @Override
    default void initModule(Activity activity, SDKConfig sdkConfig) {
    }
}
