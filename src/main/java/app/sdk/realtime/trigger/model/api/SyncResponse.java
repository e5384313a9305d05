package app.sdk.realtime.trigger.model.api;

import app.sdk.realtime.trigger.model.SyncData;

/** The outcome of a trigger sync, with its data when it succeeded. */
public final class SyncResponse {

    private final boolean successful;
    private final SyncData data;

    public SyncResponse(boolean successful, SyncData data) {
        this.successful = successful;
        this.data = data;
    }

    public boolean isSuccessful() { return successful; }
    public SyncData getData() { return data; }
}
