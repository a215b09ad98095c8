/* Stand-in for the Pangle / GroMore ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

/**
 * What the app lets the ad SDK use; everything is allowed unless overridden.
 */
public abstract class TTCustomController {

    public boolean alist() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }
}
