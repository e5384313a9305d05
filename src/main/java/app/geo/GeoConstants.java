package app.geo;

/**
 * GeoParser strips this prefix with substring(4), so that offset must match its length.
 */
public class GeoConstants {
    /**
     * This constant is used to indicate the scheme that must be used for the GEO uri.
     */
    public static final String GEO_SCHEME = "geo:";

}
