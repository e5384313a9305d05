package app.trigger.storage;

import java.util.List;
import java.util.Set;

import org.json.JSONException;

import app.sdk.core.internal.model.UserIdentity;
import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.DndWindow;
import moengage.core.internal.model.SdkState;

/** What real-time triggers keep on the device: the synced campaigns and the sync and display times. */
public interface LocalRepository {

    SdkState getSdkState();

    void clearCampaigns();

    UserIdentity getUserIdentity() throws JSONException;

    boolean isSdkEnabled();

    long getLastSyncTime();

    Campaign getCampaignById(String campaignId);

    List<Campaign> getCampaignsForEvent(String eventName);

    void setLastSyncTime(long time);

    int updateCampaign(Campaign campaign);

    Set<String> getTriggerEvents();

    DndWindow getDndSettings();

    long getLastDisplayTime();

    Set<String> getSeenCampaignIds();

    void setLastDisplayTime(long time);

    void saveCampaigns(List<Campaign> campaigns);

    void setSyncInterval(long time);

    /** When the synced data expires: the last sync time plus the sync interval. */
    long getExpiryTime();

    int removeExpiredCampaigns(long expiryTime);

    void setDndSettings(DndWindow dndTime);
}
