package com.hzy.module_network;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.hzy.module_network";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://www.app-server.example/";
  public static final String BASE_H5_URL = "https://www.app-server.example/appclient/#";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
}
