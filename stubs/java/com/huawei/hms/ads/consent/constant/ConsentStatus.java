/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.consent.constant;

public enum ConsentStatus {
    PERSONALIZED(0),
    NON_PERSONALIZED(1),
    UNKNOWN(2);

    private final int value;

    ConsentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
