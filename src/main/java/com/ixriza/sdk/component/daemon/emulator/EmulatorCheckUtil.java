package com.ixriza.sdk.component.daemon.emulator;

import android.content.Context;

/**
 * Reads the device's emulator signs for a rule (a mask of EmulatorCheckUtilV2's inspectors).
 */
public final class EmulatorCheckUtil {

    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /** 1 when the rule's inspectors see an emulator, else 0; the callback hears the same. */
    public int readSysProperty(Context context, int rule, EmulatorCheckUtilV2.CheckEmulatorCallBack callBack) {
        boolean emulator = EmulatorCheckUtilV2.mayOnEmulator(rule);
        if (callBack != null) {
            callBack.onCheckSuccess(emulator);
        }
        return emulator ? 1 : 0;
    }
}
