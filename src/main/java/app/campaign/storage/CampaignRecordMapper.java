package app.campaign.storage;

import org.jetbrains.annotations.NotNull;
import android.content.ContentValues;

import moengage.core.internal.model.InboxData;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import push.notification.NotificationUtils;

import push.payload.NotificationPayload;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001d\u0010\u000b\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\n\u001a\u00020\t\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0015\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\r\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0015\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0016", d2 = {"Ld/m/n/e/n/f;",
        "", "Ld/m/n/f/a;", "campaignPayload", "Landroid/content/ContentValues;", "c",
        "(Ld/m/n/f/a;)Landroid/content/ContentValues;", "", "campaignId", "", "time", "a",
        "(Ljava/lang/String;J)Landroid/content/ContentValues;", "", "clickStatus", "b",
        "(Z)Landroid/content/ContentValues;", "Ld/m/e/j/t/q;", "d", "(Ld/m/n/f/a;)Ld/m/e/j/t/q;", "<init>", "()V",
        "pushbase_release"}, k = 1, mv = {1, 4, 1})
public final class CampaignRecordMapper {
    @NotNull
    public final ContentValues buildTtlValues(@NotNull String campaignId, long time) {
        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        ContentValues contentValues = new ContentValues();
        contentValues.put("campaign_id", campaignId);
        contentValues.put("ttl", Long.valueOf(time));
        return contentValues;
    }

    @NotNull
    public final ContentValues buildClickValues(boolean clickStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgclicked", Boolean.valueOf(clickStatus));
        return contentValues;
    }

    @NotNull
    public final ContentValues buildPayloadValues(@NotNull NotificationPayload notificationPayload) {
        Intrinsics.checkNotNullParameter(notificationPayload, "campaignPayload");
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg", NotificationUtils.bundleToJsonString(notificationPayload.payload));
        contentValues.put("gtime", Long.valueOf(notificationPayload.payload.getLong("MOE_MSG_RECEIVED_TIME")));
        contentValues.put("msgclicked", 0);
        contentValues.put("msgttl", Long.valueOf(notificationPayload.inboxExpiry));
        contentValues.put("msg_tag", notificationPayload.campaignTag);
        contentValues.put("campaign_id", notificationPayload.campaignId);
        return contentValues;
    }

    @NotNull
    public final InboxData toMessageRecord(@NotNull NotificationPayload notificationPayload) {
        Intrinsics.checkNotNullParameter(notificationPayload, "campaignPayload");
        String campaignId = notificationPayload.campaignId;
        Intrinsics.checkNotNullExpressionValue(campaignId, "campaignPayload.campaignId");
        String campaignTag = notificationPayload.campaignTag;
        Intrinsics.checkNotNullExpressionValue(campaignTag, "campaignPayload.campaignTag");
        long receivedTime = notificationPayload.payload.getLong("MOE_MSG_RECEIVED_TIME");
        long inboxExpiry = notificationPayload.inboxExpiry;
        String bundleToJsonString = NotificationUtils.bundleToJsonString(notificationPayload.payload);
        Intrinsics.checkNotNullExpressionValue(bundleToJsonString, "MoEngageNotificationUtil\u2026(campaignPayload.payload)");
        return new InboxData(-1L, campaignId, 0, campaignTag, receivedTime, inboxExpiry, bundleToJsonString);
    }
}
