package com.ixriza.sdk.report.ctk;

import android.app.Activity;
import android.content.Context;

import com.ixriza.ctk.v2.core.CTKDataTransHub;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;

/**
 * The CTK module (RouterPathConstants.ModulesInit.REPORT_CTK): moves the legacy events into the
 * event table, then registers the "default" schedule.
 */
public class CtkModuleService implements IModuleService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        CTKDataTransHub.init();
    }
}
