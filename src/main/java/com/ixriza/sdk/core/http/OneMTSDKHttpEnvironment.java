package com.ixriza.sdk.core.http;

/**
 * The backend environment the SDK talks to. Each urlHosts entry of the config has a URL per
 * environment: url (RELEASE), betaUrl (BETA), debugUrl (DEBUG and DEV).
 */
public enum OneMTSDKHttpEnvironment {
    DEV,
    DEBUG,
    BETA,
    RELEASE
}
