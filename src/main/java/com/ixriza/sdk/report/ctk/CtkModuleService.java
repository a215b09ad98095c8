package com.ixriza.sdk.report.ctk;

import android.app.Activity;
import android.content.Context;

import com.ixriza.ctk.v2.core.CTKDataTransHub;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.report.base.ReportManager;

/**
 * The CTK module (RouterPathConstants.ModulesInit.REPORT_CTK): moves the legacy events into the
 * event table, then registers the "default" schedule; registers the CTK reporter with ReportManager.
 */
public class CtkModuleService implements IModuleService {

    /** One reporter, so ReportManager keeps it once however often the module starts. */
    private static final CtkReportInstance REPORTER = new CtkReportInstance();

    @Override
    public void init(Context context) {
    }

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        CTKDataTransHub.init();
        ReportManager.getInstance().registerReportInstance(REPORTER);
    }
}
