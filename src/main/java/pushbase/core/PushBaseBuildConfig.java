/*
 * Fixed build constants for the push base library: a non-debug release build with its package and
 * version name.
 */
package pushbase.core;

public final class PushBaseBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.moengage.pushbase";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.3.00";
}
