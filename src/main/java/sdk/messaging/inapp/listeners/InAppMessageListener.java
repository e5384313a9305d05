package sdk.messaging.inapp.listeners;

import sdk.messaging.inapp.model.InAppCampaign;

/** The app's part in in-app messages; this default handles nothing itself. */
public class InAppMessageListener {

    /** Return true when the app handled the navigation itself. */
    public boolean onNavigation(InAppCampaign campaign) {
        return false;
    }

    public void onCustomAction(InAppCampaign campaign) {
    }

    /** A self-handled campaign that may show now, for the app to show. */
    public void onSelfHandledAvailable(InAppCampaign campaign) {
    }
}
