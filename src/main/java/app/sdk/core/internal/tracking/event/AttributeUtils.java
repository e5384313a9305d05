package app.sdk.core.internal.tracking.event;

import org.json.JSONException;
import org.json.JSONObject;

/** Event attributes as conditions read them. */
public final class AttributeUtils {

    private AttributeUtils() {
    }

    /** A copy of the attributes, so that evaluating a condition can't change the tracked event. */
    public static JSONObject convert(JSONObject attributes) throws JSONException {
        return new JSONObject(attributes.toString());
    }
}
