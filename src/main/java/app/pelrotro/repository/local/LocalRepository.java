package app.pelrotro.repository.local;

import org.json.JSONException;

import app.config.ConfigState;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.model.SdkState;

/** What push amplification keeps on the device, and the core state it reads. */
public interface LocalRepository {

    SdkState getState();

    void clearCampaigns();

    BaseRequest getBaseRequest() throws JSONException;

    boolean isOptedOut();

    long getLastSyncTime();

    void storeLastSyncTime(long lastSyncTime);

    ConfigState getAppConfig();

    /** Milliseconds between background syncs. */
    long getSyncDelay();
}
