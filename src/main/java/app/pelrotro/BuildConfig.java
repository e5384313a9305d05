package app.pelrotro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.moengage.pushamp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.2.00";
}
