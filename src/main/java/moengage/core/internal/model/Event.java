package moengage.core.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracked event: its name, attributes, time, and the data point JSON that is stored and sent.
 */
public final class Event {

    public final String name;
    public final JSONObject attributes;
    public final long timestamp;
    public final String dataPoint;

    public Event(String name, JSONObject attributes) {
        this.name = name;
        this.attributes = attributes == null ? new JSONObject() : attributes;
        this.timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("e", name).put("a", this.attributes).put("t", timestamp);
        } catch (JSONException ignored) {
            // keys are plain strings and values are non-null
        }
        this.dataPoint = json.toString();
    }

    @Override
    public String toString() {
        return dataPoint;
    }
}
