/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served: every device is one the
 * SDK does not support, so InitSdk answers code 1008612 and the caller gets no OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {

    /** The device is not supported. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static long globalTimeout;
    private static String cert;

    private MdidSdkHelper() {
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeout = timeoutMillis;
    }

    /** Takes the app's certificate; false when there is none. */
    public static boolean InitCert(Context context, String certificate) {
        cert = certificate;
        return certificate != null && !certificate.isEmpty();
    }

    public static int InitSdk(Context context, boolean logOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
