package com.zm.guoxiaotong;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zm.guoxiaotong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "3.4.1";
  public static final String BUILD_DATE = "2018-1-1 23:07:37";
  public static final String GIT_REVISION = "ca22260";
}
