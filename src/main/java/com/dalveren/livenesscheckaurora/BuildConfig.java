package com.dalveren.livenesscheckaurora;

import com.appsflyer.internal.interfaces.IAFz3z;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.livenesscheckaurora";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shopee";
  public static final String ALC_SDK_VERSION = "10.2.0";
  public static IAFz3z perfEntry;
}
