/*
 * Stores real-time trigger data through the SDK's StorageAccessor: campaign rows go in the
 * RTT_CAMPAIGNS table, and the sync time, sync interval, display time and DND window go in
 * preferences under "dt_" keys. Every campaign read goes through query, which orders rows by
 * priority, highest first, and lets CampaignMapper turn the cursor into campaigns. The accessor is
 * looked up again on each call instead of being kept, so context and config are the only saved
 * state.
 */
package app.trigger.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import app.sdk.core.internal.model.UserIdentity;
import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.DndWindow;
import moengage.core.SdkConfig;
import moengage.core.internal.model.SdkState;
import moengage.core.internal.storage.SdkDatabase;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;

/** Real-time triggers' LocalRepository: campaigns in the SDK's database, times in its preferences. */
public final class LocalRepositoryImpl implements LocalRepository {

    private final Context context;
    private final SdkConfig config;
    /**
     * CampaignMapper converts both ways, cursor rows to Campaign objects and a Campaign to
     * ContentValues, for every read and write here.
     */
    private final CampaignMapper mapper = new CampaignMapper();

    public LocalRepositoryImpl(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The accessor is fetched per call, so each method goes through StorageProvider with this
     * context and config.
     */
    private StorageAccessor storage() {
        return StorageProvider.INSTANCE.getStorageAccessor(context, config);
    }

    private SharedPreferences prefs() {
        return storage().getPreferences();
    }

    private SQLiteDatabase db() {
        return storage().getDatabase().getWritableDatabase();
    }

    /**
     * Try-with-resources closes the cursor once the mapper has read it, and a null selection
     * returns every row.
     */
    private List<Campaign> query(String selection, String... args) {
        try (Cursor cursor = db().query(SdkDatabase.RTT_CAMPAIGNS, null, selection, args, null, null, "priority DESC")) {
            return mapper.campaignsFromCursor(cursor);
        }
    }

    @Override
    public SdkState getSdkState() {
        return storage().getSdkStatus();
    }

    @Override
    public void clearCampaigns() {
        db().delete(SdkDatabase.RTT_CAMPAIGNS, null, null);
    }

    @Override
    public UserIdentity getUserIdentity() throws JSONException {
        return new UserIdentity(storage().getBaseRequest());
    }

    @Override
    public boolean isSdkEnabled() {
        return getSdkState().isEnabled();
    }

    @Override
    public long getLastSyncTime() {
        return prefs().getLong("dt_last_sync_time", 0);
    }

    @Override
    public void setLastSyncTime(long time) {
        prefs().edit().putLong("dt_last_sync_time", time).apply();
    }

    @Override
    public Campaign getCampaignById(String campaignId) {
        // When several rows match, the one with the highest priority is returned; no match gives
        // null.
        List<Campaign> campaigns = query("campaign_id = ?", campaignId);
        return campaigns.isEmpty() ? null : campaigns.get(0);
    }

    @Override
    public List<Campaign> getCampaignsForEvent(String eventName) {
        return query("event_name = ?", eventName);
    }

    @Override
    public int updateCampaign(Campaign campaign) {
        // Returns the number of rows changed, which is 0 when the campaign is not stored yet.
        return db().update(SdkDatabase.RTT_CAMPAIGNS, mapper.campaignToContentValues(campaign), "campaign_id = ?",
                new String[]{campaign.getCampaignId()});
    }

    @Override
    public Set<String> getTriggerEvents() {
        Set<String> events = new HashSet<>();
        // Gathers the trigger event names of every stored campaign, and the set drops duplicates.
        for (Campaign campaign : query(null)) events.add(campaign.getTrigger().getEventName());
        return events;
    }

    @Override
    public DndWindow getDndSettings() {
        // -1 for an unset start or end matches the value the sync parser uses when the server
        // sends no window.
        return new DndWindow(prefs().getLong("dt_dnd_start", -1), prefs().getLong("dt_dnd_end", -1));
    }

    @Override
    public void setDndSettings(DndWindow dndTime) {
        // apply updates the in-memory preferences right away and writes them to disk in the
        // background.
        prefs().edit().putLong("dt_dnd_start", dndTime.getStartTime()).putLong("dt_dnd_end", dndTime.getEndTime()).apply();
    }

    @Override
    public long getLastDisplayTime() {
        return prefs().getLong("dt_last_show_time", 0);
    }

    @Override
    public void setLastDisplayTime(long time) {
        prefs().edit().putLong("dt_last_show_time", time).apply();
    }

    @Override
    public Set<String> getSeenCampaignIds() {
        Set<String> ids = new HashSet<>();
        // Every stored campaign counts as seen, not only the ones that have been shown.
        for (Campaign campaign : query(null)) ids.add(campaign.getCampaignId());
        return ids;
    }

    /** A campaign synced again keeps how often and when it was shown here. */
    @Override
    public void saveCampaigns(List<Campaign> campaigns) {
        for (Campaign campaign : campaigns) {
            // The stored copy has to be read before the insert, since CONFLICT_REPLACE removes the
            // old row on a conflict and its window would be lost.
            Campaign saved = getCampaignById(campaign.getCampaignId());
            if (saved != null) {
                campaign.setId(saved.getId());
                campaign.setCampaignWindow(saved.getCampaignWindow());
            }
            // Each campaign is written on its own, one insert per loop pass.
            db().insertWithOnConflict(SdkDatabase.RTT_CAMPAIGNS, null, mapper.campaignToContentValues(campaign),
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public void setSyncInterval(long time) {
        prefs().edit().putLong("dt_sync_interval", time).apply();
    }

    @Override
    public long getExpiryTime() {
        // For example a last sync at 1,000,000 ms with an interval of 1,800,000 ms expires at
        // 2,800,000; if neither value is set the result is 0.
        return getLastSyncTime() + prefs().getLong("dt_sync_interval", 0);
    }

    @Override
    public int removeExpiredCampaigns(long expiryTime) {
        // The comparison is strict, so a row whose expiry equals expiryTime is kept.
        return db().delete(SdkDatabase.RTT_CAMPAIGNS, "expiry_time < ?", new String[]{String.valueOf(expiryTime)});
    }
}
