/*
 * Holds one real-time trigger campaign. The id string, status and raw server payload are fixed at
 * construction, and the other parts are filled in afterwards through setters. Until they are set,
 * trigger, rules and payload are null and the times are 0, while campaignWindow starts as a window
 * with no shows. toString reads the trigger's event name and still works before a trigger is set.
 */
package app.sdk.realtime.trigger.model;

import org.json.JSONObject;

/**
 * A real-time trigger campaign: the event that triggers it, its rules and show window, and the push
 * payload it shows. campaignPayload is the campaign as the server sent it.
 */
public final class Campaign {

    /**
     * Starts at -1 and changes only through setId.
     */
    private long id = -1;
    private final String campaignId;
    private final String status;
    private final JSONObject campaignPayload;
    private String campaignType;
    private CampaignAction trigger;
    private CampaignRules rules;
    /**
     * Starts with a last show time of 0 and a show count of 0. getCampaignWindow therefore returns
     * null only if setCampaignWindow is given null.
     */
    private CampaignWindow campaignWindow = new CampaignWindow(0, 0);
    private JSONObject payload;
    private long expiryTime;
    private long lastUpdatedTime;

    public Campaign(String campaignId, String status, JSONObject campaignPayload) {
        this.campaignId = campaignId;
        this.status = status;
        this.campaignPayload = campaignPayload;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCampaignId() { return campaignId; }
    public String getStatus() { return status; }
    public JSONObject getCampaignPayload() { return campaignPayload; }
    public String getCampaignType() { return campaignType; }
    public void setCampaignType(String campaignType) { this.campaignType = campaignType; }
    public CampaignAction getTrigger() { return trigger; }
    public void setTrigger(CampaignAction trigger) { this.trigger = trigger; }
    public CampaignRules getRules() { return rules; }
    public void setRules(CampaignRules rules) { this.rules = rules; }
    public CampaignWindow getCampaignWindow() { return campaignWindow; }
    public void setCampaignWindow(CampaignWindow campaignWindow) { this.campaignWindow = campaignWindow; }
    public JSONObject getPayload() { return payload; }
    public void setPayload(JSONObject payload) { this.payload = payload; }
    public long getExpiryTime() { return expiryTime; }
    public void setExpiryTime(long expiryTime) { this.expiryTime = expiryTime; }
    public long getLastUpdatedTime() { return lastUpdatedTime; }
    public void setLastUpdatedTime(long lastUpdatedTime) { this.lastUpdatedTime = lastUpdatedTime; }

    @Override
    public String toString() {
        // The null check keeps toString usable before setTrigger; in that case it prints
        // event=null.
        return "Campaign(" + campaignId + ", " + status + ", event=" + (trigger == null ? null : trigger.getEventName()) + ")";
    }
}
