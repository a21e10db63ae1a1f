package com.cyvatix.impl.tt;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvatix.impl.tt";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
}
