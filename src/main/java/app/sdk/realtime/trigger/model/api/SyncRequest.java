/*
 * Extends the base request with what a trigger sync sends: the ids of campaigns already stored,
 * the last sync time and the time zone, all fixed at construction.
 */
package app.sdk.realtime.trigger.model.api;

import java.util.Set;

import app.sdk.core.internal.model.UserIdentity;
import moengage.core.internal.model.BaseRequest;

/** A trigger sync: the campaigns the device has, its last sync time and time zone. */
public final class SyncRequest extends BaseRequest {

    private final Set<String> campaignIds;
    private final long lastSyncTime;
    private final String timezone;

    /**
     * The set is stored as given, so later changes the caller makes to it show through
     * getCampaignIds.
     */
    public SyncRequest(UserIdentity identity, Set<String> campaignIds, long lastSyncTime, String timezone) {
        super(identity);
        this.campaignIds = campaignIds;
        this.lastSyncTime = lastSyncTime;
        this.timezone = timezone;
    }

    public Set<String> getCampaignIds() { return campaignIds; }
    public long getLastSyncTime() { return lastSyncTime; }
    public String getTimezone() { return timezone; }
}
