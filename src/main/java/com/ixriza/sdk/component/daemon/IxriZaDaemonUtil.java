package com.ixriza.sdk.component.daemon;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.util.StringUtilsKt;

import org.json.JSONObject;

/**
 * The SDK's guarded helpers: the game's app key, decrypting the user center's encrypted replies,
 * and the one-time environment check (emulator, root, debugger, cheat tools).
 */
public final class IxriZaDaemonUtil {

    private static String sResult;

    private IxriZaDaemonUtil() {
    }

    /** The game's app key from its config, or null before it is set. */
    public static String getOriginAppKey() {
        return IxriZaCore.gameAppKey();
    }

    /** Decrypts a user center reply (AES with the app key); null when it cannot be decrypted. */
    public static String decryptPacketForUC(String packet) {
        try {
            return StringUtilsKt.decrypt(packet);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the environment check once per process, off the main thread; every caller's callback
     * gets that one result.
     */
    public static void execDaemonOneTime(final SDKDaemonCallback callback) {
        new Thread(() -> {
            String result;
            synchronized (IxriZaDaemonUtil.class) {
                if (sResult == null) {
                    sResult = inspect();
                }
                result = sResult;
            }
            if (callback != null) {
                callback.onResult(0, result);
            }
        }, "ixriza-daemon").start();
    }

    private static String inspect() {
        JSONObject result = new JSONObject();
        try {
            result.put("emulator", EnvironmentInspector.checkEmulator(7));
            result.put("root", EnvironmentInspector.isDeviceRooted());
            result.put("debuggable", EnvironmentInspector.isAppDebuggable());
            result.put("debugger", EnvironmentInspector.hasDebuggerViaName());
            result.put("cheaters", EnvironmentInspector.hasCheaters());
        } catch (Exception ignored) {
            // a finding that cannot be written stays out of the result
        }
        return result.toString();
    }
}
