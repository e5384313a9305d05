package app.campaign.storage;

import android.os.Bundle;

import moengage.core.internal.model.SdkState;
import push.payload.NotificationPayload;

/**
 * The push module's storage: the inbox of received messages, the campaigns already shown, and the
 * last notification id.
 */
public interface CampaignLocalRepository {

    SdkState getSyncState();

    void clearAll();

    /** Records the campaign as shown until its id expires; returns that expiry time. */
    long storeCampaignId(String campaignId);

    /** Adds the message to the inbox; returns its row id. */
    long addToInbox(NotificationPayload campaignPayload);

    void setLastNotificationId(int id);

    /** Marks every inbox message clicked or not. */
    void setClickStatus(boolean status);

    boolean isCampaignShown(String campaignId);

    /** Marks the payload's inbox message clicked; returns the payload's notification id. */
    int markNotificationClicked(Bundle pushPayload);

    int getLastNotificationId();
}
