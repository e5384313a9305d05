/*
 * Stores push campaign records through the SDK's storage accessor. Inbox rows and shown-campaign
 * rows go to two database tables, and the last notification id goes to preferences. Each method
 * fetches the accessor afresh for the context and config, and row values are built by
 * CampaignRecordMapper. A campaign counts as shown only while its stored ttl lies ahead of the
 * current time.
 */
package app.campaign.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.config.CoreSdkState;
import moengage.core.SdkConfig;
import moengage.core.internal.model.SdkState;
import moengage.core.internal.storage.SdkDatabase;
import moengage.core.internal.storage.StorageProvider;
import push.payload.NotificationPayload;
import sdk.network.StorageAccessor;

/** CampaignLocalRepository kept in the SDK's database and preferences. */
public final class CampaignLocalRepositoryImpl implements CampaignLocalRepository {

    private final Context context;
    private final SdkConfig config;
    private final CampaignRecordMapper mapper = new CampaignRecordMapper();

    public CampaignLocalRepositoryImpl(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    private StorageAccessor storage() {
        return StorageProvider.INSTANCE.getStorageAccessor(context, config);
    }

    @Override
    public SdkState getSyncState() {
        return storage().getSdkStatus();
    }

    @Override
    public void clearAll() {
        // Deletes with no where clause, so every inbox and campaign row goes. The preference
        // holding the last notification id is left alone.
        SQLiteDatabase db = storage().getDatabase().getWritableDatabase();
        db.delete(SdkDatabase.INBOX, null, null);
        db.delete(SdkDatabase.CAMPAIGN_LIST, null, null);
    }

    @Override
    public long storeCampaignId(String campaignId) {
        // The configured expiry is added to the current time in milliseconds, and the same sum is
        // both stored and returned.
        long expiry = System.currentTimeMillis() + CoreSdkState.INSTANCE.getConfig().getCampaignIdExpiry();
        // CONFLICT_REPLACE makes a row that clashes on a table constraint replace the old row
        // rather than fail.
        storage().getDatabase().getWritableDatabase().insertWithOnConflict(SdkDatabase.CAMPAIGN_LIST, null,
                mapper.buildTtlValues(campaignId, expiry), SQLiteDatabase.CONFLICT_REPLACE);
        return expiry;
    }

    @Override
    public long addToInbox(NotificationPayload campaignPayload) {
        return storage().getDatabase().getWritableDatabase().insert(SdkDatabase.INBOX, null, mapper.buildPayloadValues(campaignPayload));
    }

    @Override
    public void setLastNotificationId(int id) {
        storage().getPreferences().edit().putInt("PREF_LAST_NOTIFICATION_ID", id).apply();
    }

    @Override
    public int getLastNotificationId() {
        // 0 when no id was ever stored.
        return storage().getPreferences().getInt("PREF_LAST_NOTIFICATION_ID", 0);
    }

    @Override
    public void setClickStatus(boolean status) {
        storage().getDatabase().getWritableDatabase().update(SdkDatabase.INBOX, mapper.buildClickValues(status), null, null);
    }

    @Override
    public boolean isCampaignShown(String campaignId) {
        // Only rows whose ttl is later than now match, so an expired id reads as not shown. The
        // cursor is closed by try-with-resources.
        try (Cursor cursor = storage().getDatabase().getReadableDatabase().query(SdkDatabase.CAMPAIGN_LIST, new String[]{"ttl"},
                "campaign_id = ? AND ttl > ?", new String[]{campaignId, String.valueOf(System.currentTimeMillis())},
                null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    @Override
    public int markNotificationClicked(Bundle pushPayload) {
        String campaignId = pushPayload.getString("gcm_campaign_id");
        if (campaignId != null) {
            storage().getDatabase().getWritableDatabase().update(SdkDatabase.INBOX, mapper.buildClickValues(true),
                    "campaign_id = ?", new String[]{campaignId});
        }
        // Returned even when the campaign id was missing and nothing was updated. The value is -1
        // when the bundle holds no int under that key.
        return pushPayload.getInt("MOE_NOTIFICATION_ID", -1);
    }
}
