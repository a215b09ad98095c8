package com.ixriza.sdk.component.advert;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.base.consent.AbsConsent;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.report.AdvertReport;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.CheckUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points of the ad consent flow for the game (the Unity ad bridge), over the consent
 * check of the registered ad platform (AdvertManager.checkConsentStatus): gather the consent
 * information, then start the ad platform once ads may be requested.
 */
public class OMTAdConsent {

    private static final PlatformConsent consent = new PlatformConsent();

    /**
     * debugGeography 1 (test as a device in the EEA) puts the platform's consent in test mode, so
     * the user is asked even outside the region; a test device id is handed to the platform.
     */
    public static void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int debugGeography,
                                         String testDeviceIdentifier, AbsConsent.OnCompletionHandler handler) {
        consent.gatherConsentInfo(activity, tagForUnderAgeOfConsent, debugGeography, testDeviceIdentifier, handler);
    }

    /**
     * Clears the stored choice and asks the platform again, which asks the user where consent is
     * needed.
     */
    public static void presentPrivacyOptions(Activity activity, AbsConsent.OnCompletionHandler handler) {
        consent.presentPrivacyOptions(activity, handler);
    }

    public static boolean canRequestAds(Activity activity) {
        return consent.canRequestAds(activity);
    }

    public static boolean isPrivacyOptionsRequired(Activity activity) {
        return consent.isPrivacyOptionsRequired(activity);
    }

    public static void reset(Activity activity) {
        consent.reset(activity);
    }

    /**
     * Initialises the ad platform, as IxriZaAdvert.init does, with the parameters' mediation info
     * and configuration; the under-age tag of the last gather is added unless the configuration
     * sets it.
     */
    public static void startWithParameters(Activity activity, OMTAdInitParameters parameters, OnInitCompleteCallback callback) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        Map<String, Object> mediationInfo = parameters == null ? null : parameters.getMediationInfo();
        Map<String, Object> configuration = new HashMap<>();
        if (parameters != null && parameters.getConfiguration() != null) {
            configuration.putAll(parameters.getConfiguration());
        }
        Boolean underAge = consent.tagForUnderAgeOfConsent;
        if (underAge != null && !configuration.containsKey(IxriZaAdvert.KEY_UNDER_AGE_CONSENT)) {
            configuration.put(IxriZaAdvert.KEY_UNDER_AGE_CONSENT, underAge ? 1 : 0);
        }
        AdvertManager.getInstance().init(activity, mediationInfo, configuration, callback);
    }

    /**
     * The consent of the ad platform registered with AdvertManager.
     */
    static class PlatformConsent extends AbsConsent {

        /**
         * Set once a gather or privacy options request has obtained a status from the platform.
         */
        private volatile boolean consentGathered = false;
        private volatile Boolean tagForUnderAgeOfConsent = null;

        @Override
        public void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int debugGeography,
                                      String testDeviceIdentifier, OnCompletionHandler handler) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            AdvertManager manager = AdvertManager.getInstance();
            if (activity != null) {
                manager.setContextIfAbsent(activity);
            }
            if (!TextUtils.isEmpty(testDeviceIdentifier)) {
                manager.setTestDeviceIdentifiers(Collections.singletonList(testDeviceIdentifier));
            }
            if (debugGeography == 1 && !TextUtils.isEmpty(manager.getAdvertPlatform())) {
                manager.openConsentTestModel();
            }
            requestConsent("gather", handler);
        }

        @Override
        public void presentPrivacyOptions(Activity activity, OnCompletionHandler handler) {
            AdvertManager manager = AdvertManager.getInstance();
            if (activity != null) {
                manager.setContextIfAbsent(activity);
            }
            manager.setConsentStatus(STATUS_UNKNOWN);
            requestConsent("privacyoptions", handler);
        }

        /**
         * Ads may be requested once the platform's consent status is known.
         */
        @Override
        public boolean canRequestAds(Activity activity) {
            return AdvertManager.getInstance().getConsentStatus() != STATUS_UNKNOWN;
        }

        /**
         * The game offers privacy options once consent has been gathered on a platform.
         */
        @Override
        public boolean isPrivacyOptionsRequired(Activity activity) {
            return consentGathered && !TextUtils.isEmpty(AdvertManager.getInstance().getAdvertPlatform());
        }

        @Override
        public void reset(Activity activity) {
            consentGathered = false;
            tagForUnderAgeOfConsent = null;
            AdvertManager.getInstance().setConsentStatus(STATUS_UNKNOWN);
        }

        private void requestConsent(String optSource, OnCompletionHandler handler) {
            if (TextUtils.isEmpty(AdvertManager.getInstance().getAdvertPlatform())) {
                if (handler != null) {
                    handler.onCompletion(false, ERROR_NO_PLATFORM, "ad platform is null");
                }
                return;
            }
            AdvertManager.getInstance().checkConsentStatus((success, status) -> {
                LogUtil.d(AdvertManager.TAG, "consent[" + optSource + "]: " + success + ", status " + status);
                AdvertReport.reportAdConsentStatus(optSource, status);
                if (success) {
                    consentGathered = true;
                }
                if (handler != null) {
                    if (success) {
                        handler.onCompletion(true, 0, "");
                    } else {
                        handler.onCompletion(false, ERROR_CONSENT_FAILED, "consent status not obtained, status " + status);
                    }
                }
            });
        }
    }
}
