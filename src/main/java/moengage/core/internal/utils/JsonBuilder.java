/*
 * Wraps one JSONObject and returns itself from each put so calls chain; build returns that same
 * object, not a copy.
 */
package moengage.core.internal.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chained puts into a JSONObject.
 */
public final class JsonBuilder {

    private final JSONObject json;

    public JsonBuilder() {
        this(new JSONObject());
    }

    /**
     * The given object is used directly, so every put also changes the caller's JSONObject.
     */
    public JsonBuilder(JSONObject json) {
        this.json = json;
    }

    /**
     * org.json removes the key when the value is null, replaces any earlier value under the same
     * key, and throws JSONException for a null key; the other put methods behave the same.
     */
    public JsonBuilder putString(String key, String value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonBuilder putInt(String key, int value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonBuilder putLong(String key, long value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonBuilder putBoolean(String key, boolean value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonBuilder putJsonArray(String key, JSONArray value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonBuilder putJsonObject(String key, JSONObject value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
