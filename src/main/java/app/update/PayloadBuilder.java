/*
 * Collects event attributes in one JSONObject through chained put calls, each of which returns the
 * builder. The typed puts turn their values into strings or numbers and then pass them to
 * putAttrObject, which is the only method that writes. build hands out the object as it stands,
 * and reset starts a fresh one, so one builder can fill several payloads one after another.
 */
package app.update;

import android.location.Location;

import com.moe.pushlibrary.models.GeoLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the attributes JSON of an event: dates as ISO-8601 UTC text, locations as "lat,lng".
 */
public final class PayloadBuilder {

    /**
     * Not final, because reset replaces it instead of clearing it.
     */
    private JSONObject attributes = new JSONObject();

    public PayloadBuilder putAttrString(String key, String value) {
        return putAttrObject(key, value);
    }

    public PayloadBuilder putAttrLong(String key, long value) {
        return putAttrObject(key, value);
    }

    public PayloadBuilder putAttrDate(String key, Date value) {
        // A new formatter is made on each call, with Locale.ENGLISH so the digits stay ASCII;
        // epoch 0 gives "1970-01-01T00:00:00.000Z".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return putAttrObject(key, format.format(value));
    }

    public PayloadBuilder putAttrLocation(String key, Location value) {
        // Latitude 12.5 and longitude 77.25 give "12.5,77.25".
        return putAttrObject(key, value.getLatitude() + "," + value.getLongitude());
    }

    public PayloadBuilder putAttrGeoLocation(String key, GeoLocation value) {
        return putAttrObject(key, value.toString());
    }

    public PayloadBuilder putAttrObject(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            // A JSONException, such as one from a null key or a NaN number, becomes an unchecked
            // exception, so the chained calls need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void reset() {
        attributes = new JSONObject();
    }

    public JSONObject build() {
        // This returns the live object, not a copy, so later puts change it too; after reset, it
        // keeps its old contents.
        return attributes;
    }
}
