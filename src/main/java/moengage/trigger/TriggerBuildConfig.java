/*
 * Build constants for the trigger add-on, a release build. Its DEBUG flag parses null and is
 * therefore false.
 */
package moengage.trigger;

public final class TriggerBuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean(null);

    public static final String LIBRARY_PACKAGE_NAME = "com.moengage.addon.trigger";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "1.2.00";
}
