package com.ixriza.sdk.component.daemon;

import android.content.Context;

/**
 * The environment checks' access to the device: the app context and system properties.
 */
public final class SDKDaemon {

    /** Set by IxriZaCore.setApplication. */
    public static Context sContext;

    private SDKDaemon() {
    }

    /** A system property, or null when it cannot be read. */
    public static String getString(String key) {
        return EnvironmentInspector.getProperty(key);
    }
}
