package com.rallevel.achd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rallevel.achd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c_Prod";
  public static final int VERSION_CODE = 270;
  public static final String VERSION_NAME = "2.4.0";
  // Fields from the variant
  public static final String BASE_URL = "https://api.app-one.example/";
  public static final String WS_URL = "api.app-one.example";
  public static final String COOKIE_URL = "https://wx.app-two.example";
  public static final String SA_SERVER_URL = "http://analytics.app-three.example:8106/sa?project=production";
  public static final boolean LOG_DEBUG = false;
}
