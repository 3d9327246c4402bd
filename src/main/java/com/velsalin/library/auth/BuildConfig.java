package com.velsalin.library.auth;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.velsalin.library.auth";
  public static final String BUILD_TYPE = "debug";
}
