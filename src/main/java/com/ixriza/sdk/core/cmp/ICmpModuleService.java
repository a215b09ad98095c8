package com.ixriza.sdk.core.cmp;

import android.app.Activity;

import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;

/**
 * A module whose data collection depends on the user's consent. OneMTSDK.applyCmpConsent (and the
 * consent handlers) call applyConsent, which may come before or after initModule: the flag is
 * stored, and updateConsent runs at once only when the module is already initialised. A module
 * reads the stored flag with getAgree() in its initModule, after calling super.initModule.
 */
public abstract class ICmpModuleService implements IModuleService {

    private volatile boolean agree;
    private volatile boolean initialized;

    public void applyConsent(boolean agree) {
        this.agree = agree;
        if (initialized) {
            updateConsent(agree);
        }
    }

    public boolean getAgree() {
        return agree;
    }

    public abstract void updateConsent(boolean agree);

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        initialized = true;
    }
}
