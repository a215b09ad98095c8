/*
 * Sets up JPush after the base module initialises: it applies debug mode from the application
 * context, then registers the push token according to the stored consent. init does nothing.
 */
package com.ixriza.sdk.push.jpush;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.cmp.ICmpModuleService;
import com.ixriza.sdk.core.config.SDKConfig;

public class JPushModuleService extends ICmpModuleService implements IModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Activity appCompatActivity, SDKConfig sdkConfig) {
        super.initModule(appCompatActivity, sdkConfig);

        JPushChannel.updateDebugMode(appCompatActivity.getApplicationContext());
        updateConsent(getAgree());
    }


    @Override
    public void updateConsent(boolean agree) {
        JPushChannel.registerToken(agree);
    }
}
