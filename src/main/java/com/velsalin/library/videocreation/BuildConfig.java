package com.velsalin.library.videocreation;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.velsalin.library.videocreation";
  public static final String BUILD_TYPE = "release";
  public static final String LENS_GROUP_ID = "provider(?)";
}
