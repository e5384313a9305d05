/*
 * Compile-time constants for this in-app library build: debug flag, build type, package name and
 * version.
 */
package inapp;

public final class InAppBuildInfo {

	public static final boolean DEBUG = false;

	public static final String BUILD_TYPE = "release";

	public static final String LIBRARY_PACKAGE_NAME = "com.moengage.inapp";

	public static final String VERSION_NAME = "5.2.1";
}
