package garbeto;

public final class BuildConfig {
  public static final boolean DEBUG_ENABLED = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.moengage.garbeto";

  public static final String BUILD_TYPE = "release";

  public static final String SDK_VERSION = "2.4.0";
}
