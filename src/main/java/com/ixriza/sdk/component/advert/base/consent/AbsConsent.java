package com.ixriza.sdk.component.advert.base.consent;

import android.app.Activity;

/**
 * The ad consent flow a game drives before requesting ads: gather the consent information (the
 * platform asks the user where it must), let the user revisit the choice, and tell whether ads may
 * be requested. Consent statuses are the platform ones: 0 personalized, 1 non-personalized,
 * 2 unknown.
 */
public abstract class AbsConsent {

    public static final int STATUS_PERSONALIZED = 0;
    public static final int STATUS_NON_PERSONALIZED = 1;
    public static final int STATUS_UNKNOWN = 2;

    /**
     * No ad platform is registered.
     */
    public static final int ERROR_NO_PLATFORM = -1;
    /**
     * The platform could not obtain the consent status (failure or timeout).
     */
    public static final int ERROR_CONSENT_FAILED = -2;

    /**
     * The answer of a consent request; errCode is 0 and errMsg empty on success.
     */
    public interface OnCompletionHandler {
        void onCompletion(boolean success, int errCode, String errMsg);
    }

    public abstract void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int debugGeography,
                                           String testDeviceIdentifier, OnCompletionHandler handler);

    public abstract void presentPrivacyOptions(Activity activity, OnCompletionHandler handler);

    public abstract boolean canRequestAds(Activity activity);

    public abstract boolean isPrivacyOptionsRequired(Activity activity);

    public abstract void reset(Activity activity);
}
