/*
 * Writes a shown or clicked update for one campaign to the repository, stamped with the wall-clock
 * time in milliseconds.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import app.sdk.inapp.internal.model.enums.CampaignEventType;
import core.task.SdkTask;
import core.task.TaskResult;

/** Records that a campaign was shown or clicked; forced, it does so even while the module is disabled. */
public final class UpdateCampaignStateTask extends SdkTask {

    private final CampaignEventType updateType;
    private final String campaignId;
    private final boolean forced;

    public UpdateCampaignStateTask(Context context, CampaignEventType updateType, String campaignId, boolean forced) {
        super(context);
        this.updateType = updateType;
        this.campaignId = campaignId;
        this.forced = forced;
    }

    @Override
    public TaskResult execute() {
        // Unforced updates are dropped while the module is disabled. Forced updates skip the
        // check, so the repository records the event regardless.
        if (!forced && !InAppTaskSupport.isEnabled(context)) return taskResult;
        // The time is read when the task runs, not when it was created.
        InAppTaskSupport.repository(context).updateCampaignState(campaignId, updateType, System.currentTimeMillis());
        taskResult.setSuccess(true);
        return taskResult;
    }
}
