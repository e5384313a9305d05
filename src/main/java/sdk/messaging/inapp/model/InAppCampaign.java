package sdk.messaging.inapp.model;

import org.json.JSONObject;

import sdk.messaging.inapp.model.actions.Action;

/** An in-app campaign as the app's listener sees it: ids, the action taken, and its context. */
public final class InAppCampaign {

    public final String campaignId;
    public final String campaignName;
    public final Action action;
    public final JSONObject campaignContext;
    public final JSONObject campaignAttributes;
    /** The payload of a self-handled campaign, which the app shows itself (null for the others). */
    public final String selfHandledData;

    public InAppCampaign(String campaignId, String campaignName, Action action, JSONObject campaignContext) {
        this(campaignId, campaignName, action, campaignContext, null);
    }

    public InAppCampaign(String campaignId, String campaignName, Action action, JSONObject campaignContext, String selfHandledData) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.action = action;
        this.campaignContext = campaignContext;
        this.campaignAttributes = campaignContext;
        this.selfHandledData = selfHandledData;
    }

    @Override
    public String toString() {
        return "InAppCampaign(" + campaignId + ", " + campaignName + ")";
    }
}
