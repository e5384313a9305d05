/*
 * Latitude and longitude pair that toGeoUri writes as "geo:lat,lon" with Java's default double
 * text, so 12.0 and 77.5 give "geo:12.0,77.5", the form GeoParser reads.
 */
package app.geo;

import static app.geo.GeoConstants.GEO_SCHEME;

public class GeoPoint {
    private double latitude;
    private double longitude;

    public String toGeoUri(){
        StringBuilder geoUri = new StringBuilder(GEO_SCHEME);
        geoUri.append(latitude).append(",").append(longitude);
        return geoUri.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
