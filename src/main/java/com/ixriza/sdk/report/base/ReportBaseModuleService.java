package com.ixriza.sdk.report.base;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager;
import com.ixriza.sdk.report.base.v2.base.core.SIPManager;
import com.ixriza.sdk.report.base.v2.sdk.SDKDataTransHub;

/**
 * The report base module (RouterPathConstants.ModulesInit.REPORT_BASE): loads the event configs
 * and starts their schedules, refreshes the SLB IP list and registers the SDK event pipeline.
 */
public class ReportBaseModuleService implements IModuleService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        SDKDataTransHub.init();
        ConfigManager.init();
        SIPManager.INSTANCE.fetchFromServer();
    }
}
