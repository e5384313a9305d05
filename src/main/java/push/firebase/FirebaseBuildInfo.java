/*
 * Compile-time constants for this push library build: debug flag, build type, package name and
 * version.
 */
package push.firebase;

public final class FirebaseBuildInfo {

	public static final boolean DEBUG = false;

	public static final String BUILD_TYPE = "release";

	public static final String LIBRARY_PACKAGE_NAME = "com.moengage.firebase";

	public static final String VERSION_NAME = "5.1.01";
}
