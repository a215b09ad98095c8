package com.ixriza.sdk.component.util;

import android.content.Context;

import com.ixriza.sdk.core.IxriZaCore;

public final class PrivacyUtil {

    private PrivacyUtil() {
    }

    /** 3 for the China edition (OAID-based ids), 2 otherwise (advertising-id based). */
    public static int getSdkType(Context context) {
        return IxriZaCore.isChinaV2() ? 3 : 2;
    }

    /** Device ids may be read only after the player agreed to the terms. */
    public static boolean checkPermissionForCN() {
        return IxriZaCore.isTermsGranted();
    }
}
