package app.trigger.storage;

import moengage.core.internal.logger.Logger;
import android.content.ContentValues;
import android.database.Cursor;

import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.CampaignAction;
import app.sdk.realtime.trigger.model.CampaignRules;
import app.sdk.realtime.trigger.model.CampaignWindow;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\0\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001d\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H\0\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\f\u001a\u0004\u0018\u00010\u00022\u0006\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0004\b\f\u0010\rR\u0016\u0010\u0010\u001a\u00020\u000e8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\f\u0010\u000f\u00a8\u0006\u0013", d2 = {"Ld/m/p/b/h/d/d;",
        "", "Ld/m/p/b/g/e;", "campaign", "Landroid/content/ContentValues;", "c",
        "(Ld/m/p/b/g/e;)Landroid/content/ContentValues;", "Landroid/database/Cursor;", "cursor", "", "b",
        "(Landroid/database/Cursor;)Ljava/util/List;", "a", "(Landroid/database/Cursor;)Ld/m/p/b/g/e;", "",
        "Ljava/lang/String;", "tag", "<init>", "()V", "realtime-trigger_release"}, k = 1, mv = {1, 4, 1})
public final class CampaignMapper {

    private final String tag;

    public CampaignMapper() {
        tag = "RTT_1.2.00_MarshallingHelper";
    }

    @NotNull
    public final ContentValues campaignToContentValues(@NotNull Campaign campaign) {
        Intrinsics.checkNotNullParameter(campaign, "campaign");
        ContentValues cv = new ContentValues();
        if (campaign.getId() != -1L) {
            cv.put("_id", Long.valueOf(campaign.getId()));
        }
        cv.put("campaign_id", campaign.getCampaignId());
        cv.put("campaign_type", campaign.getCampaignType());
        cv.put("event_name", campaign.getTrigger().getEventName());
        if (campaign.getPayload() != null) {
            cv.put("payload", String.valueOf(campaign.getPayload()));
        }
        cv.put("campaign_payload", campaign.getCampaignPayload().toString());
        cv.put("max_count", Long.valueOf(campaign.getRules().getMaxCount()));
        cv.put("minimum_delay", Long.valueOf(campaign.getRules().getMinimumDelay()));
        cv.put("should_show_offline", Integer.valueOf(campaign.getRules().shouldShowOffline() ? 1 : 0));
        cv.put("max_sync_delay_time", Long.valueOf(campaign.getRules().getMaxSyncDelayTime()));
        cv.put("expiry_time", Long.valueOf(campaign.getExpiryTime()));
        cv.put("priority", Long.valueOf(campaign.getRules().getPriority()));
        cv.put("should_ignore_dnd", Integer.valueOf(campaign.getRules().shouldIgnoreDnd() ? 1 : 0));
        cv.put("delay_before_showing", Long.valueOf(campaign.getRules().getDelayBeforeShowing()));
        cv.put("status", campaign.getStatus());
        cv.put("last_updated_time", Long.valueOf(campaign.getLastUpdatedTime()));
        cv.put("show_count", Long.valueOf(campaign.getCampaignWindow().getShowCount()));
        cv.put("last_show_time", Long.valueOf(campaign.getCampaignWindow().getLastShowTime()));
        return cv;
    }

    /**
     * Converts the cursor's current row into a Campaign
     *
     * @param cursor
     * the Cursor object positioned on the record to read
     * @return the Campaign, or null if the record can't be read
     */
    @Nullable
    public final Campaign campaignFromCursor(@NotNull Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        try {
            String campaignId = cursor.getString(1);
            Intrinsics.checkNotNullExpressionValue(campaignId, "cursor.getString(RttData…COLUMN_INDEX_CAMPAIGN_ID)");
            String status = cursor.getString(15);
            Intrinsics.checkNotNullExpressionValue(status, "cursor.getString(RttData…tity.COLUMN_INDEX_STATUS)");
            Campaign campaign = new Campaign(campaignId, status, new JSONObject(cursor.getString(4)));
            campaign.setId(cursor.getLong(0));
            String campaignType = cursor.getString(5);
            Intrinsics.checkNotNullExpressionValue(campaignType, "cursor.getString(RttData…LUMN_INDEX_CAMPAIGN_TYPE)");
            campaign.setCampaignType(campaignType);
            String eventName = cursor.getString(2);
            Intrinsics.checkNotNullExpressionValue(eventName, "cursor.getString(\n      …AME\n                    )");
            String headString = "condition";
            JSONObject condition = campaign.getCampaignPayload().has(headString) ? new JSONObject(campaign.getCampaignPayload().getString(headString)) : new JSONObject();
            campaign.setTrigger(new CampaignAction(eventName, condition));
            CampaignRules rules = new CampaignRules(cursor.getLong(6),
                    cursor.getLong(17), cursor.getLong(7),
                    cursor.getLong(8) == 1L,
                    cursor.getLong(9), cursor.getLong(11),
                    cursor.getLong(16) == 1L);
            campaign.setRules(rules);
            campaign.setLastUpdatedTime(cursor.getLong(14));
            CampaignWindow campaignWindow = new CampaignWindow(cursor.getLong(12), cursor.getLong(13));
            campaign.setCampaignWindow(campaignWindow);
            campaign.setExpiryTime(cursor.getLong(10));
            String payload = cursor.getString(3);
            campaign.setPayload(payload != null ?new JSONObject(payload) : new JSONObject());
            return campaign;
        } catch (Exception e) {
            Logger.error(tag + " campaignFromCursor() : ", e);
            return null;
        }

    }

    /**
     * Converts the cursor into an list of Campaign
     *
     * @param cursor
     * the Cursor object which iterates all the valid records
     * @return list of Campaign
     */
    @NotNull
    public final List<Campaign> campaignsFromCursor(@NotNull Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        if (!cursor.moveToFirst()) {
            return CollectionsKt.emptyList();
        }
        List<Campaign> list = new ArrayList<>(cursor.getCount());
        do {
            Campaign campaign = campaignFromCursor(cursor);
            if (campaign != null) {
                list.add(campaign);
            }
        } while (cursor.moveToNext());
        return list;
    }
}
