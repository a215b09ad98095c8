/*
 * Compile-time constants for the entry package build: debug flag, package name, build type, build
 * timestamp and version name.
 */
package com.ixriza.sdk.entry;

public final class BuildInfo {
  public static final boolean debug = false;
  public static final String packageName = "com.ixriza.sdk.entry";
  public static final String buildType = "release";
  public static final String buildTime = "20260526091642";
  public static final String versionName = "5.32.0";
}
