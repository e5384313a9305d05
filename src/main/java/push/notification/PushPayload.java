package push.notification;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** A push payload's campaign attributes: its campaign id and the extras it carries (moe_cid_attr). */
public final class PushPayload {

    private final Bundle payload;

    public PushPayload(Bundle payload) {
        this.payload = payload;
    }

    public JSONObject getAttributes() throws JSONException {
        String extras = payload.getString("moe_cid_attr");
        JSONObject attributes = extras == null ? new JSONObject() : new JSONObject(extras);
        return attributes.put("gcm_campaign_id", payload.getString("gcm_campaign_id"));
    }
}
