/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.consent.constant;

public enum DebugNeedConsent {
    DEBUG_DISABLED,
    DEBUG_NEED_CONSENT,
    DEBUG_NOT_NEED_CONSENT
}
