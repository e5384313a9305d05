package sdk.network.database;

import android.content.ContentValues;
import android.database.Cursor;

import moengage.core.internal.model.AttributeValue;
import moengage.core.internal.model.BatchData;
import moengage.core.internal.model.DataPoint;
import moengage.core.internal.model.InboxData;
import moengage.core.internal.model.UserAttribute;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0006\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b!\u0010\"J\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0015\u0010\t\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\r\u001a\u00020\u00072\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\r\u0010\u000eJ\u0015\u0010\u000f\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0015\u0010\u0013\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u0011\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0015\u0010\u0016\u001a\u00020\u00152\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u0015\u0010\u0018\u001a\u00020\u00112\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0015\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u0015\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u0015\u0010\u001f\u001a\u00020\u00042\u0006\u0010\u001e\u001a\u00020\u001d\u00a2\u0006\u0004\b\u001f\u0010 \u00a8\u0006#", d2 = {"Ld/m/e/j/z/f/c/c;", "", "Ld/m/e/j/t/i;", "dataPoint", "Landroid/content/ContentValues;", "e", "(Ld/m/e/j/t/i;)Landroid/content/ContentValues;", "Ld/m/e/j/t/u;", "attribute", "c", "(Ld/m/e/j/t/u;)Landroid/content/ContentValues;", "Landroid/database/Cursor;", "cursor", "b", "(Landroid/database/Cursor;)Ld/m/e/j/t/u;", "h", "(Landroid/database/Cursor;)Ld/m/e/j/t/i;", "Ld/m/e/j/t/e;", "batchData", "d", "(Ld/m/e/j/t/e;)Landroid/content/ContentValues;", "Ld/m/e/j/t/k;", "i", "(Landroid/database/Cursor;)Ld/m/e/j/t/k;", "a", "(Landroid/database/Cursor;)Ld/m/e/j/t/e;", "deviceAttribute", "f", "(Ld/m/e/j/t/k;)Landroid/content/ContentValues;", "Ld/m/e/j/t/q;", "inboxData", "g", "(Ld/m/e/j/t/q;)Landroid/content/ContentValues;", "<init>", "()V", "core_release"}, k = 1, mv = {1, 4, 1})
public final class DatabaseMapper {

    @NotNull
    public final BatchData cursorToBatchData(@NotNull Cursor cursor) throws JSONException {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        return new BatchData(cursor.getLong(cursor.getColumnIndex("_id")), new JSONObject(cursor.getString(cursor.getColumnIndex("batch_data"))));
    }

    @NotNull
    public final UserAttribute cursorToUserAttribute(@NotNull Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        return new UserAttribute(cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4));
    }

    @NotNull
    public final ContentValues userAttributeToValues(@NotNull UserAttribute attribute) {
        Intrinsics.checkNotNullParameter(attribute, "attribute");
        final ContentValues values = new ContentValues();
        values.put("name", attribute.getName());
        values.put("value", attribute.getValue());
        values.put("last_tracked_time", attribute.getLastTrackedTime());
        values.put("datatype", attribute.getDataType());
        return values;
    }

    @NotNull
    public final ContentValues batchDataToValues(@NotNull BatchData batchData) {
        Intrinsics.checkNotNullParameter(batchData, "batchData");
        final ContentValues values = new ContentValues();
        if (batchData.getId() != -1L) {
            values.put("_id", batchData.getId());
        }
        values.put("batch_data", batchData.getBatchData().toString());
        return values;
    }

    @NotNull
    public final ContentValues dataPointToValues(@NotNull DataPoint dataPoint) {
        Intrinsics.checkNotNullParameter(dataPoint, "dataPoint");
        final ContentValues values = new ContentValues();
        if (dataPoint.getId() != -1L) {
            values.put("_id", dataPoint.getId());
        }
        values.put("gtime", dataPoint.getTime());
        values.put("details", dataPoint.getDetails());
        return values;
    }

    @NotNull
    public final ContentValues deviceAttributeToValues(@NotNull AttributeValue deviceAttribute) {
        Intrinsics.checkNotNullParameter(deviceAttribute, "deviceAttribute");
        final ContentValues values = new ContentValues();
        values.put("attribute_name", deviceAttribute.name);
        values.put("attribute_value", deviceAttribute.value);
        return values;
    }

    @NotNull
    public final ContentValues inboxDataToValues(@NotNull InboxData inboxData) {
        Intrinsics.checkNotNullParameter(inboxData, "inboxData");
        final ContentValues values = new ContentValues();
        if (inboxData.getId() != -1L) {
            values.put("_id", inboxData.getId());
        }
        values.put("msg", inboxData.getMessage());
        values.put("gtime", inboxData.getTime());
        values.put("msgclicked", inboxData.getClickStatus());
        values.put("msgttl", inboxData.getTtl());
        values.put("msg_tag", inboxData.getTag());
        values.put("campaign_id", inboxData.getCampaignId());
        return values;
    }

    @NotNull
    public final DataPoint cursorToDataPoint(@NotNull Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        final long id = cursor.getLong(0);
        final long time = cursor.getLong(1);
        final String details = cursor.getString(2);
        Intrinsics.checkNotNullExpressionValue(details, "cursor.getString(DataPoi\u2026ity.COLUMN_INDEX_DETAILS)");
        return new DataPoint(id, time, details);
    }

    @NotNull
    public final AttributeValue cursorToDeviceAttribute(@NotNull Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        return new AttributeValue(cursor.getString(1), cursor.getString(2));
    }
}
