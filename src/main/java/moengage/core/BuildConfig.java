package moengage.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.moengage.core";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11402;
}
