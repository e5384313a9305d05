package app.circleview;

public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean(null);

    public static final String APPLICATION_ID = "com.mikhaellopez.circleview";

    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.mikhaellopez.circleview";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "1.3.2";
}
