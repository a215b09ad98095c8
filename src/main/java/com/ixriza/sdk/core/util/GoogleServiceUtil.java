/*
 * Reports whether Google Play services are usable; a status other than SUCCESS, a null context or
 * a thrown error all count as unavailable.
 */
package com.ixriza.sdk.core.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.ixriza.sdk.core.IxriZaCore;

/**
 * Google Play services checks.
 */
public final class GoogleServiceUtil {

    private GoogleServiceUtil() {
    }

    /**
     * Uses the application context held by IxriZaCore; a null context there gives false.
     */
    public static boolean isGooglePlayServicesAvailable() {
        return isGooglePlayServicesAvailable(IxriZaCore.getApplicationContext());
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context)
                    == ConnectionResult.SUCCESS;
        } catch (Throwable e) {
            // Catching Throwable also covers errors, such as a Play services class missing at
            // runtime.
            return false;
        }
    }
}
