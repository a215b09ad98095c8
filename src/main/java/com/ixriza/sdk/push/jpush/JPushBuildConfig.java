/*
 * Fixed build constants for the JPush module: package name, release build type, and debugging off.
 */
package com.ixriza.sdk.push.jpush;

public final class JPushBuildConfig {

    public static final String PACKAGE_NAME = "com.ixriza.sdk.push.jpush";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
