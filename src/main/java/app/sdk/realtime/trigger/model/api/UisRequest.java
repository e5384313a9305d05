/*
 * Extends the base request with a user-in-segment check for one campaign: its id, a JSON payload
 * and the time zone, each set once in the constructor.
 */
package app.sdk.realtime.trigger.model.api;

import org.json.JSONObject;

import app.sdk.core.internal.model.UserIdentity;
import moengage.core.internal.model.BaseRequest;

/** A user-in-segment check: the campaign, and the event that triggered it. */
public final class UisRequest extends BaseRequest {

    private final String campaignId;
    private final JSONObject payload;
    private final String timezone;

    /**
     * The identity goes to BaseRequest; the other three values are stored as given, with no null
     * check.
     */
    public UisRequest(UserIdentity identity, String campaignId, JSONObject payload, String timezone) {
        super(identity);
        this.campaignId = campaignId;
        this.payload = payload;
        this.timezone = timezone;
    }

    public String getCampaignId() { return campaignId; }
    public JSONObject getPayload() { return payload; }
    public String getTimezone() { return timezone; }
}
