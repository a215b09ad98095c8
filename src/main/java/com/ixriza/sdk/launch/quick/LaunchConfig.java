/*
 * Fixed build constants for the quick launch package: release build, debug off.
 */
package com.ixriza.sdk.launch.quick;

public final class LaunchConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.ixriza.sdk.launch.quick";
}
