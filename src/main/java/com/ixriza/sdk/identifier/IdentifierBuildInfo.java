/*
 * Compile-time constants for the identifier package build: debug flag, package name and build
 * type.
 */
package com.ixriza.sdk.identifier;

public final class IdentifierBuildInfo {

    public static final boolean debug = false;
    public static final String packageName = "com.ixriza.sdk.identifier";
    public static final String buildType = "release";
}
