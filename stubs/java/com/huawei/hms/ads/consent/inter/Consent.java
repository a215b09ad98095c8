/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.consent.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.constant.ConsentStatus;
import com.huawei.hms.ads.consent.constant.DebugNeedConsent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's ad consent, kept for the process. There is no consent server: consent is needed only
 * in the debug mode DEBUG_NEED_CONSENT (as for a device in a consent region), and the consent
 * covers no ad provider. The update answers on the main thread.
 */
public class Consent {

    private static Consent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> testDeviceIds = new ArrayList<>();
    private volatile ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private volatile DebugNeedConsent debugNeedConsent = DebugNeedConsent.DEBUG_DISABLED;
    private volatile boolean underAgeOfPromise = false;
    private final String testDeviceId;

    private Consent(Context context) {
        testDeviceId = "standin-" + Integer.toHexString(context.getPackageName().hashCode());
    }

    public static synchronized Consent getInstance(Context context) {
        if (instance == null) {
            instance = new Consent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void requestConsentUpdate(ConsentUpdateListener listener) {
        final boolean needConsent = debugNeedConsent == DebugNeedConsent.DEBUG_NEED_CONSENT;
        final ConsentStatus status = consentStatus;
        mainHandler.post(() -> listener.onSuccess(status, needConsent, Collections.<AdProvider>emptyList()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void addTestDeviceId(String deviceId) {
        if (deviceId != null && !testDeviceIds.contains(deviceId)) {
            testDeviceIds.add(deviceId);
        }
    }

    public String getTestDeviceId() {
        return testDeviceId;
    }

    public void setDebugNeedConsent(DebugNeedConsent debugNeedConsent) {
        this.debugNeedConsent = debugNeedConsent;
    }

    public void setUnderAgeOfPromise(boolean underAgeOfPromise) {
        this.underAgeOfPromise = underAgeOfPromise;
    }

    public boolean isUnderAgeOfPromise() {
        return underAgeOfPromise;
    }
}
