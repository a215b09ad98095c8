package com.ixriza.sdk.entry;

import android.app.Application;

import com.ixriza.sdk.cmp.ixriza.IxriZaConsentManager;

/**
 * The SDK's consent platform (CMP) entry: set up at application start, before the consent
 * dialog of OneMTSDK.prepare.
 */
public class IxriZaCmp {

    public static void init(Application application) {
        IxriZaConsentManager.INSTANCE.init(application);
    }
}
