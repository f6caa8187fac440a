package com.norrivia.inspector;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrivia.inspector";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.3.0_2140";
  public static final int VERSION_CODE = 203030;
}
