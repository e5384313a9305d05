package app.sdk.inapp.internal.model.meta;

/** An in-app campaign: what the server sent, and its state on this device. */
public final class Campaign {

    public final CampaignMeta campaignMeta;
    public final CampaignState campaignState;

    public Campaign(CampaignMeta campaignMeta, CampaignState campaignState) {
        this.campaignMeta = campaignMeta;
        this.campaignState = campaignState;
    }
}
