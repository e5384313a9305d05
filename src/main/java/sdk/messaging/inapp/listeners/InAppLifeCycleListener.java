package sdk.messaging.inapp.listeners;

import sdk.messaging.inapp.model.InAppCampaign;

/** Told when an in-app message is shown and when it is dismissed. */
public interface InAppLifeCycleListener {

    void onShown(InAppCampaign campaign);

    void onDismiss(InAppCampaign campaign);
}
