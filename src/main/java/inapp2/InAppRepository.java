/*
 * Stores in-app campaigns in the SDK database table, one row per campaign id. Each row keeps the
 * server's JSON in "meta" and this device's show count, last show time and clicked flag in their
 * own columns. The global delay and the last time any message was shown are kept in shared
 * preferences. saveCampaigns replaces the stored set with a server response, updateCampaignState
 * records shows and clicks, and the getters read the data back.
 */
package inapp2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.inapp.internal.model.GlobalState;
import app.sdk.inapp.internal.model.enums.CampaignEventType;
import app.sdk.inapp.internal.model.meta.Campaign;
import app.sdk.inapp.internal.model.meta.CampaignMeta;
import app.sdk.inapp.internal.model.meta.CampaignState;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.storage.SdkDatabase;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;

/** The synced in-app campaigns with their state on this device, and the global delay between messages. */
public final class InAppRepository {

    private final Context context;
    private final SdkConfig config;

    public InAppRepository(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Looked up again on every call from the context and config given at construction, not kept in
     * a field.
     */
    private StorageAccessor storage() {
        return StorageProvider.INSTANCE.getStorageAccessor(context, config);
    }

    private SQLiteDatabase db() {
        return storage().getDatabase().getWritableDatabase();
    }

    private SharedPreferences prefs() {
        return storage().getPreferences();
    }

    /**
     * Returns rows in insertion order (_id ascending), and a null selection returns all rows. A
     * row whose meta is not valid JSON is logged and skipped, so the list can be shorter than the
     * row count. The cursor is closed even when the loop throws.
     */
    private List<Campaign> query(String selection, String... args) {
        List<Campaign> campaigns = new ArrayList<>();
        try (Cursor cursor = db().query(SdkDatabase.INAPP_CAMPAIGNS, new String[]{"meta", "show_count", "last_show_time", "is_clicked"},
                selection, args, null, null, "_id ASC")) {
            while (cursor.moveToNext()) {
                try {
                    // Column indexes follow the projection: 0 is meta, 1 is show_count, 2 is
                    // last_show_time, and 3 is is_clicked, which is stored as 0 or 1.
                    campaigns.add(new Campaign(new CampaignMeta(new JSONObject(cursor.getString(0))),
                            new CampaignState(cursor.getLong(1), cursor.getLong(2), cursor.getInt(3) == 1)));
                } catch (JSONException e) {
                    Logger.error("InApp_5.2.1_InAppRepository query() : ", e);
                }
            }
        }
        return campaigns;
    }

    public List<Campaign> getCampaigns() {
        return query(null);
    }

    public Campaign getCampaign(String campaignId) {
        List<Campaign> campaigns = query("campaign_id = ?", campaignId);
        // Returns null when no row matches, or when the only match has unreadable meta.
        return campaigns.isEmpty() ? null : campaigns.get(0);
    }

    public GlobalState getGlobalState() {
        // Each stored value defaults to 0 if it was never written. The current wall-clock time is
        // taken here as the third value.
        return new GlobalState(prefs().getLong("inapp_global_delay", 0), prefs().getLong("inapp_last_show_time", 0),
                System.currentTimeMillis());
    }

    /** The server's campaigns replace the stored ones; a campaign kept keeps its state. */
    public void saveCampaigns(JSONArray campaigns, long globalDelay) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            // getString throws JSONException when a campaign has no campaign_id. Campaigns written
            // earlier in the loop stay written.
            String id = campaign.getString("campaign_id");
            ids.add(id);
            ContentValues values = new ContentValues();
            values.put("meta", campaign.toString());
            // Tries an update first and inserts only when no row matched. An existing campaign
            // therefore keeps its show count, last show time and clicked flag. Example: with A and
            // B stored and the server sending B and C, B's meta is updated, C is inserted, and the
            // loop below deletes A.
            if (db().update(SdkDatabase.INAPP_CAMPAIGNS, values, "campaign_id = ?", new String[]{id}) == 0) {
                values.put("campaign_id", id);
                db().insert(SdkDatabase.INAPP_CAMPAIGNS, null, values);
            }
        }
        // Runs after every upsert, so the stored list already includes the new rows. Any stored
        // campaign the server did not send is removed.
        for (Campaign stored : getCampaigns()) {
            if (!ids.contains(stored.campaignMeta.campaignId)) {
                db().delete(SdkDatabase.INAPP_CAMPAIGNS, "campaign_id = ?", new String[]{stored.campaignMeta.campaignId});
            }
        }
        // With an empty array, every readable row is deleted and the delay is still saved.
        prefs().edit().putLong("inapp_global_delay", globalDelay).apply();
    }

    /**
     * SHOWN increments the row's count, stamps its time and also moves the global last show time
     * read by getGlobalState. CLICKED only sets the flag. Any other type changes nothing. An
     * unknown id updates no row, but SHOWN still moves the global time.
     */
    public void updateCampaignState(String campaignId, CampaignEventType type, long time) {
        SQLiteDatabase db = db();
        if (type == CampaignEventType.SHOWN) {
            db.execSQL("UPDATE " + SdkDatabase.INAPP_CAMPAIGNS + " SET show_count = show_count + 1, last_show_time = ? WHERE campaign_id = ?",
                    new Object[]{time, campaignId});
            prefs().edit().putLong("inapp_last_show_time", time).apply();
        } else if (type == CampaignEventType.CLICKED) {
            db.execSQL("UPDATE " + SdkDatabase.INAPP_CAMPAIGNS + " SET is_clicked = 1 WHERE campaign_id = ?", new Object[]{campaignId});
        }
    }

    /**
     * Only the last show time is zeroed; the stored global delay is kept.
     */
    public void resetGlobalDelay() {
        prefs().edit().putLong("inapp_last_show_time", 0).apply();
    }
}
