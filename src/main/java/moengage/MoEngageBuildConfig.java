/*
 * Build constants for the library; DEBUG is false because parsing null yields false.
 */
package moengage;

public final class MoEngageBuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean(null);

    public static final String LIBRARY_PACKAGE_NAME = "com.moengage";

    public static final String BUILD_TYPE = "release";
}
