/*
 * Implements LocalRepository over the core storage accessor and the shared core config state. The
 * storage accessor is looked up from the stored context and config on every call. The only value
 * this class writes itself is the last sync time, kept under one preferences key.
 */
package app.pelrotro.repository.local;

import android.content.Context;

import org.json.JSONException;

import app.config.ConfigState;
import app.config.CoreSdkState;
import moengage.core.SdkConfig;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.model.SdkState;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;

/** Push amplification's LocalRepository, in the SDK core's storage and config. */
public final class LocalRepositoryImpl implements LocalRepository {

    private static final String KEY_LAST_SYNC = "pelrotro_last_sync_time";

    private final Context context;
    private final SdkConfig config;

    public LocalRepositoryImpl(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The accessor is fetched on each call rather than cached, so each method reads whatever the
     * provider currently returns.
     */
    private StorageAccessor storage() {
        return StorageProvider.INSTANCE.getStorageAccessor(context, config);
    }

    @Override
    public SdkState getState() {
        return storage().getSdkStatus();
    }

    @Override
    public void clearCampaigns() {
        // Only the last sync time key is removed. Afterwards getLastSyncTime falls back to 0,
        // which makes the 15-minute foreground check pass and lets the next foreground sync run.
        storage().getPreferences().edit().remove(KEY_LAST_SYNC).apply();
    }

    @Override
    public BaseRequest getBaseRequest() throws JSONException {
        return storage().getBaseRequest();
    }

    @Override
    public boolean isOptedOut() {
        return storage().getDevicePreferences().isPushDisabled;
    }

    @Override
    public long getLastSyncTime() {
        // Returns 0 when no sync time has ever been stored.
        return storage().getPreferences().getLong(KEY_LAST_SYNC, 0);
    }

    @Override
    public void storeLastSyncTime(long lastSyncTime) {
        storage().getPreferences().edit().putLong(KEY_LAST_SYNC, lastSyncTime).apply();
    }

    @Override
    public ConfigState getAppConfig() {
        return CoreSdkState.INSTANCE.getConfig();
    }

    @Override
    public long getSyncDelay() {
        // The config delay is in seconds; for example, 3600 becomes 3,600,000 ms. The long literal
        // makes the product a long.
        return getAppConfig().getPushAmpSyncDelay() * 1000L;
    }
}
