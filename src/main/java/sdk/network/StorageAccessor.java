/*
 * Wraps the private "moe_sdk_prefs" preferences and the SdkDatabase for one SdkConfig. Preference
 * values are read with defaults and written with apply, so writes are asynchronous. Tracked events
 * go as single rows into the data points table until createBatch moves them all into one batch
 * row; callers read batches with getBatches and remove them with deleteBatch. getBaseRequest
 * assembles the device parameters from the preferences, and syncConfig sends them to fetch the
 * remote config and stores it.
 */
package sdk.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import moengage.core.BuildConfig;
import moengage.core.SdkConfig;
import moengage.core.internal.model.AttributeValue;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.model.BatchData;
import moengage.core.internal.model.DataPoint;
import moengage.core.internal.model.DevicePreferences;
import moengage.core.internal.model.SdkState;
import moengage.core.internal.model.UserAttribute;
import moengage.core.internal.storage.SdkDatabase;
import moengage.core.internal.utils.JsonBuilder;
import sdk.model.api.ConfigApiRequest;
import sdk.model.api.ConfigResult;
import sdk.network.api.ApiServiceImpl;
import sdk.network.database.DatabaseMapper;

/**
 * The SDK core's storage: its preferences, and its SQLite tables of events, batches and attribute
 * caches; also fetches and keeps the server's config.
 */
public final class StorageAccessor {

    private final Context context;
    private final SdkConfig config;
    private final SharedPreferences prefs;
    private final SdkDatabase database;
    private final DatabaseMapper mapper = new DatabaseMapper();

    public StorageAccessor(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
        this.prefs = context.getSharedPreferences("moe_sdk_prefs", Context.MODE_PRIVATE);
        this.database = SdkDatabase.getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public SdkDatabase getDatabase() {
        return database;
    }

    public SdkState getSdkStatus() {
        // The SDK counts as enabled until sdk_enabled is stored as false.
        return new SdkState(prefs.getBoolean("sdk_enabled", true));
    }

    public DevicePreferences getDevicePreferences() {
        // Push counts as allowed until push_opted_out is set.
        return new DevicePreferences(prefs.getBoolean("push_opted_out", false));
    }

    /**
     * The id is created once, as a random UUID, on the first call and stored. Later calls return
     * the stored value.
     */
    public String getDeviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getPushToken() {
        return prefs.getString("push_token", null);
    }

    public void savePushToken(String token) {
        prefs.edit().putString("push_token", token).apply();
    }

    public String getUniqueId() {
        return prefs.getString("unique_id", null);
    }

    public boolean isInstallTracked() {
        return prefs.getBoolean("install_tracked", false);
    }

    public void setInstallTracked(boolean tracked) {
        prefs.edit().putBoolean("install_tracked", tracked).apply();
    }

    public int getLastAppVersion() {
        // 0 when no version has been recorded yet.
        return prefs.getInt("last_app_version", 0);
    }

    public void setLastAppVersion(int version) {
        prefs.edit().putInt("last_app_version", version).apply();
    }

    /** App id and the device's parameters that every request to the server carries. */
    public BaseRequest getBaseRequest() throws JSONException {
        // Built anew on each call, so request_time is the moment of this call, and the device id
        // is created here if it is missing.
        JsonBuilder params = new JsonBuilder()
                .putString("device_id", getDeviceId())
                .putString("os", "ANDROID")
                .putString("model", Build.MODEL)
                .putInt("sdk_ver", BuildConfig.VERSION_CODE)
                .putLong("request_time", System.currentTimeMillis());
        // unique_id and push_id are sent only when stored, so a request built before either is
        // saved simply lacks that key.
        if (getUniqueId() != null) params.putString("unique_id", getUniqueId());
        if (getPushToken() != null) params.putString("push_id", getPushToken());
        return new BaseRequest(config.appId, params);
    }

    /** Fetches the config from the server and keeps it; false when the call failed. */
    public boolean syncConfig() throws JSONException {
        ConfigResult result = new ApiServiceImpl().fetchConfig(new ConfigApiRequest(getBaseRequest()));
        // A failed call or an empty result leaves the previously stored config in place.
        if (!result.isSuccess() || result.getConfigPayload() == null) return false;
        prefs.edit().putString("remote_config", result.getConfigPayload().configString).apply();
        return true;
    }

    public String getStoredConfig() {
        // Null until a sync has succeeded at least once.
        return prefs.getString("remote_config", null);
    }

    public UserAttribute getAttribute(String name) {
        try (Cursor cursor = database.getReadableDatabase().query(SdkDatabase.ATTRIBUTE_CACHE,
                new String[]{"_id", "name", "value", "last_tracked_time", "datatype"}, "name = ?", new String[]{name},
                null, null, null)) {
            // Only the first matching row is mapped; null when no attribute has this name.
            return cursor.moveToFirst() ? mapper.cursorToUserAttribute(cursor) : null;
        }
    }

    public void storeAttribute(UserAttribute attribute) {
        // CONFLICT_REPLACE deletes a row that conflicts on a table constraint and inserts this
        // one, rather than failing the insert.
        database.getWritableDatabase().insertWithOnConflict(SdkDatabase.ATTRIBUTE_CACHE, null,
                mapper.userAttributeToValues(attribute), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The unique id is cached like any attribute and kept in the preferences too. */
    public void storeUniqueId(UserAttribute attribute) {
        // The preference is written before the attribute cache, and getUniqueId reads the
        // preference, not the cache.
        prefs.edit().putString("unique_id", attribute.getValue()).apply();
        storeAttribute(attribute);
    }

    public AttributeValue getDeviceAttribute(String name) {
        try (Cursor cursor = database.getReadableDatabase().query(SdkDatabase.DEVICE_ATTRIBUTES,
                new String[]{"_id", "attribute_name", "attribute_value"}, "attribute_name = ?", new String[]{name},
                null, null, null)) {
            return cursor.moveToFirst() ? mapper.cursorToDeviceAttribute(cursor) : null;
        }
    }

    /**
     * Writes to the device attributes table, not the user attribute cache that storeAttribute
     * uses.
     */
    public void saveAttribute(AttributeValue attribute) {
        database.getWritableDatabase().insertWithOnConflict(SdkDatabase.DEVICE_ATTRIBUTES, null,
                mapper.deviceAttributeToValues(attribute), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insertDataPoint(DataPoint dataPoint) {
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.getWritableDatabase().insert(SdkDatabase.DATA_POINTS, null, mapper.dataPointToValues(dataPoint));
    }

    public List<DataPoint> getDataPoints() {
        List<DataPoint> points = new ArrayList<>();
        // Rows come oldest gtime first, so a batch lists its events in time order.
        try (Cursor cursor = database.getReadableDatabase().query(SdkDatabase.DATA_POINTS,
                new String[]{"_id", "gtime", "details"}, null, null, null, null, "gtime ASC")) {
            while (cursor.moveToNext()) points.add(mapper.cursorToDataPoint(cursor));
        }
        return points;
    }

    /** Moves all waiting data points into one batch row. */
    public void createBatch() throws JSONException {
        // The rows are read outside the transaction, and only these rows are later deleted by id,
        // so a point inserted meanwhile stays for the next batch.
        List<DataPoint> points = getDataPoints();
        if (points.isEmpty()) return;
        JSONArray events = new JSONArray();
        // Each point's details must be a JSON object string. A bad one throws here, before
        // anything is written.
        for (DataPoint point : points) events.put(new org.json.JSONObject(point.getDetails()));
        SQLiteDatabase db = database.getWritableDatabase();
        // The insert and the deletes share one transaction, because endTransaction rolls back
        // without setTransactionSuccessful. Events are therefore never both batched and still
        // waiting, nor lost. For example, three points give one batch row with a viewsInfo array
        // of three events, plus three deletes.
        db.beginTransaction();
        try {
            db.insert(SdkDatabase.BATCH_DATA, null, mapper.batchDataToValues(
                    new BatchData(-1, new JsonBuilder().putJsonArray("viewsInfo", events).build())));
            for (DataPoint point : points) {
                db.delete(SdkDatabase.DATA_POINTS, "_id = ?", new String[]{String.valueOf(point.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<BatchData> getBatches() throws JSONException {
        List<BatchData> batches = new ArrayList<>();
        // All columns are read in _id order, so the oldest batch comes first.
        try (Cursor cursor = database.getReadableDatabase().query(SdkDatabase.BATCH_DATA, null, null, null, null, null, "_id ASC")) {
            while (cursor.moveToNext()) batches.add(mapper.cursorToBatchData(cursor));
        }
        return batches;
    }

    public void deleteBatch(BatchData batch) {
        database.getWritableDatabase().delete(SdkDatabase.BATCH_DATA, "_id = ?", new String[]{String.valueOf(batch.getId())});
    }

    /** On logout the user's data goes: cached attributes, the unique id and unsent events. */
    public void clearUserData() {
        // The inbox is cleared too, while the device id, push token, stored config and device
        // attributes stay. The deletes run without a transaction, so a failure part-way leaves
        // only some tables cleared.
        SQLiteDatabase db = database.getWritableDatabase();
        db.delete(SdkDatabase.ATTRIBUTE_CACHE, null, null);
        db.delete(SdkDatabase.DATA_POINTS, null, null);
        db.delete(SdkDatabase.BATCH_DATA, null, null);
        db.delete(SdkDatabase.INBOX, null, null);
        prefs.edit().remove("unique_id").apply();
    }
}
