package com.hzy.modulebase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.hzy.modulebase";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://www.app-host.example/";
  public static final String BASE_H5_URL = "https://www.app-host.example/appclient/#";
  public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
  public static final String CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER";
}
