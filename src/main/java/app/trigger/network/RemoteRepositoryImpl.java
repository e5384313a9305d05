/*
 * Implements TriggerGateway by sending each request through ApiManager, then reading the JSON
 * reply into the gateway's response types. A failed request or an unreadable body yields a
 * response marked unsuccessful with no data, so callers never get partial results. parseCampaign
 * is package-level and static, so other code in the package can read a campaign the same way
 * syncCampaignData does.
 */
package app.trigger.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.CampaignAction;
import app.sdk.realtime.trigger.model.CampaignRules;
import app.sdk.realtime.trigger.model.DndWindow;
import app.sdk.realtime.trigger.model.SyncData;
import app.sdk.realtime.trigger.model.api.InAppMessage;
import app.sdk.realtime.trigger.model.api.SyncRequest;
import app.sdk.realtime.trigger.model.api.SyncResponse;
import app.sdk.realtime.trigger.model.api.UisRequest;
import app.sdk.realtime.trigger.model.api.UisResponse;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.CoreUtils;
import sdk.rest.NetworkResponse;

/** Real-time triggers' server calls (ApiManager), with their answers read into campaigns and messages. */
public final class RemoteRepositoryImpl implements TriggerGateway {

    /**
     * The only state of the repository; it is made once per instance and used by both calls.
     */
    private final ApiManager apiManager = new ApiManager();

    /** A campaign as the server sends it (intervals in seconds, times in epoch milliseconds). */
    static Campaign parseCampaign(JSONObject json) throws JSONException {
        // campaign_id is required and a missing one throws JSONException, while status falls back
        // to "active"; the raw json is handed to the campaign as well.
        Campaign campaign = new Campaign(json.getString("campaign_id"), json.optString("status", "active"), json);
        campaign.setCampaignType(json.optString("campaign_type", "general"));
        // event_name is required; a missing condition becomes an empty object rather than null.
        campaign.setTrigger(new CampaignAction(json.getString("event_name"),
                json.optJSONObject("condition") == null ? new JSONObject() : json.getJSONObject("condition")));
        JSONObject rules = json.optJSONObject("rules") == null ? new JSONObject() : json.getJSONObject("rules");
        // Only the three time rules are scaled from seconds to milliseconds, for example
        // delay_before_showing 5 becomes 5000; max_count and priority are kept as given.
        campaign.setRules(new CampaignRules(rules.optLong("max_count", 0), rules.optLong("delay_before_showing", 0) * 1000,
                rules.optLong("minimum_delay", 0) * 1000, rules.optBoolean("show_offline", true),
                rules.optLong("max_sync_delay_time", 0) * 1000, rules.optLong("priority", 0), rules.optBoolean("ignore_dnd", false)));
        campaign.setPayload(json.optJSONObject("payload"));
        // Without expiry_time the campaign gets Long.MAX_VALUE, which compares later than any real
        // time.
        campaign.setExpiryTime(json.optLong("expiry_time", Long.MAX_VALUE));
        // A missing last_updated_time takes the device clock at the moment of parsing.
        campaign.setLastUpdatedTime(json.optLong("last_updated_time", System.currentTimeMillis()));
        return campaign;
    }

    @Override
    public SyncResponse syncCampaignData(SyncRequest syncRequest) {
        NetworkResponse response = apiManager.syncCampaign(syncRequest);
        // A failed request returns at once, before any body is parsed.
        if (!CoreUtils.isRequestSuccessful(response)) return new SyncResponse(false, null);
        try {
            JSONObject body = new JSONObject(response.responseBody);
            List<Campaign> campaigns = new ArrayList<>();
            JSONArray array = body.optJSONArray("campaigns");
            // A missing campaigns array leaves the list empty, but any campaign that fails to
            // parse throws, and the catch below then discards the whole sync.
            for (int i = 0; array != null && i < array.length(); i++) campaigns.add(parseCampaign(array.getJSONObject(i)));
            JSONObject dnd = body.optJSONObject("dnd");
            // sync_interval defaults to 1800 s, which is 1,800,000 ms, and a missing dnd object
            // gives -1 for both the start and the end.
            return new SyncResponse(true, new SyncData(body.optLong("sync_interval", 1800) * 1000,
                    new DndWindow(dnd == null ? -1 : dnd.optLong("start", -1), dnd == null ? -1 : dnd.optLong("end", -1)), campaigns));
        } catch (JSONException e) {
            Logger.error("RTT_1.2.00_RemoteRepositoryImpl syncCampaignData() : ", e);
            return new SyncResponse(false, null);
        }
    }

    @Override
    public UisResponse fetchUserInSegment(UisRequest uisRequest) {
        NetworkResponse response = apiManager.uisRequest(uisRequest);
        if (!CoreUtils.isRequestSuccessful(response)) return new UisResponse(false, null);
        try {
            JSONObject body = new JSONObject(response.responseBody);
            // The user counts as in the segment only when the flag is true and a payload object is
            // present, so a true flag without a payload gives false and no message.
            boolean inSegment = body.optBoolean("is_user_in_segment") && body.optJSONObject("payload") != null;
            return new UisResponse(inSegment, inSegment ? new InAppMessage(body.getJSONObject("payload")) : null);
        } catch (JSONException e) {
            Logger.error("RTT_1.2.00_RemoteRepositoryImpl fetchUserInSegment() : ", e);
            return new UisResponse(false, null);
        }
    }
}
