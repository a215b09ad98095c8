/*
 * Compares the core's HTTP environment with RELEASE by identity, so any other environment counts
 * as test.
 */
package com.ixriza.sdk.billing.internal.util;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;

public final class EnvUtils {

    private EnvUtils() {
    }

    /** True outside the release environment. */
    public static boolean isTest() {
        return IxriZaCore.getHttpEnvironment() != OneMTSDKHttpEnvironment.RELEASE;
    }
}
