package com.ixriza.sdk.core.util;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;

/**
 * Warns when an SDK API is called before the init stage it needs (IxriZaCore.STAGE). The call
 * goes on regardless; the warning only helps integrators find a wrong order.
 */
public final class CheckUtil {

    private static final String TAG = "CheckUtil";

    private CheckUtil() {
    }

    /**
     * Needs base init (STAGE >= 1).
     */
    public static boolean mustCallAfterSdkBasicallyInitialize() {
        if (IxriZaCore.STAGE.get() >= 1) {
            return true;
        }
        LogUtil.e(TAG, "called before the SDK's base init completed: " + caller());
        return false;
    }

    /**
     * Needs third-party init (STAGE == 2).
     */
    public static boolean mustCallAfterSdkFullyInitialize() {
        if (IxriZaCore.STAGE.get() == 2) {
            return true;
        }
        LogUtil.e(TAG, "called before OneMTSDK.initThirdParty completed: " + caller());
        return false;
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length > 2 ? stack[2].toString() : "";
    }
}
