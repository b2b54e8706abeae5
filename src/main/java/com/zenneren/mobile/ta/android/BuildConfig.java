package com.zenneren.mobile.ta.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenneren.mobile.adot.ta511az.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arizona511";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "3.1";
}
