/*
 * Reads a "geo:" URI into a GeoPoint from the two comma-separated numbers after the scheme,
 * returning null when it can't.
 */
package app.geo;

import static app.geo.GeoConstants.GEO_SCHEME;

public class GeoParser {
    public static Boolean isGeoUri(String s){
        return s.startsWith(GEO_SCHEME);
    }
    //Very basic parser
    public static GeoPoint parse(String s){
        GeoPoint point = new GeoPoint();
        if(!isGeoUri(s))
            return null;

        // 4 is the length of "geo:"; "geo:1.5,2,9" keeps 1.5 and 2, while "geo:1.5,2?z=3" fails on
        // the longitude.
        String toParse = s.substring(4);
        if(toParse.contains(",")){
            String[] splitted = toParse.split(",");
            try {
                point.setLatitude(Double.parseDouble(splitted[0]));
                point.setLongitude(Double.parseDouble(splitted[1]));
                return point;
            }catch (NumberFormatException nex){
                nex.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
