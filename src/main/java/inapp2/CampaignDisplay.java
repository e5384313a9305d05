/*
 * Base for campaign views: it keeps the activity, campaign payload and view-creation metadata
 * given at construction, exposes them through getters, and leaves subclasses to build the view.
 */
package inapp2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import sdk.messaging.inapp.internal.model.CampaignPayload;

public abstract class CampaignDisplay {
    private final Activity activity;
    private final CampaignPayload campaignPayload;
    private final ViewCreationMeta viewCreationMeta;

    public CampaignDisplay(Activity activity, CampaignPayload campaignPayload, ViewCreationMeta viewCreationMeta) {
        this.activity = activity;
        this.campaignPayload = campaignPayload;
        this.viewCreationMeta = viewCreationMeta;
    }

    /**
     * Marked for a worker thread and may return null, so callers must handle a view that was not
     * built.
     */
    @Nullable
    @WorkerThread
    public abstract View createView();

    public Activity getActivity() {
        return this.activity;
    }

    public CampaignPayload getCampaignPayload() {
        return this.campaignPayload;
    }

    public ViewCreationMeta getViewCreationMeta() {
        return this.viewCreationMeta;
    }
}
