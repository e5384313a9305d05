package app.sdk.inapp.internal.model.enums;

/** What happened to an in-app campaign. */
public enum CampaignEventType {
    SHOWN, CLICKED, DISMISSED
}
