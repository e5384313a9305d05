/*
 * Looks up a stored campaign by id and displays it. It skips both the module switch and the
 * eligibility evaluation that ShowTask uses.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import com.moengage.inapp.internal.InAppController;

import app.sdk.inapp.internal.model.meta.Campaign;
import core.task.SdkTask;
import core.task.TaskResult;

/** Shows the synced campaign with the given id now, whatever its rules (a test). */
public final class TestShowTask extends SdkTask {

    private final String campaignId;

    public TestShowTask(Context context, String campaignId) {
        super(context);
        this.campaignId = campaignId;
    }

    @Override
    public TaskResult execute() {
        // When the lookup returns null, nothing displays and the result stays unsuccessful.
        Campaign campaign = InAppTaskSupport.repository(context).getCampaign(campaignId);
        if (campaign != null) {
            InAppController.getInstance().display(context, campaign);
            taskResult.setSuccess(true);
        }
        return taskResult;
    }
}
