package app.sdk.core.internal.tracking.event;

import org.json.JSONException;
import org.json.JSONObject;

/** Events as they are sent to the server. */
public final class EventUtils {

    private EventUtils() {
    }

    public static JSONObject getDataPointJSON(String name, JSONObject attributes) throws JSONException {
        return new JSONObject().put("e", name).put("a", attributes).put("t", System.currentTimeMillis());
    }
}
