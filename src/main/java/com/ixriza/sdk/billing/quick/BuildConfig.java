package com.ixriza.sdk.billing.quick;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.ixriza.sdk.billing.quick";

  public static final String BUILD_TYPE = "release";
}
