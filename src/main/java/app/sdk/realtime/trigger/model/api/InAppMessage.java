package app.sdk.realtime.trigger.model.api;

import org.json.JSONObject;

/** What the server says to show to a user in the campaign's segment: a push payload. */
public final class InAppMessage {

    public final JSONObject payload;

    public InAppMessage(JSONObject payload) {
        this.payload = payload;
    }
}
