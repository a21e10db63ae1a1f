package com.cyvatix.extension.treaty;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvatix.extension.treaty";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
}
