/*
 * Displays the first campaign that is not self-handled, has no trigger event and is found eligible
 * by the evaluator for the current orientation, but only while the module is enabled.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import com.moengage.inapp.internal.InAppController;

import app.sdk.inapp.internal.model.meta.Campaign;
import core.task.SdkTask;
import core.task.TaskResult;

/** Shows the first in-app campaign that may show now on the current screen. */
public final class ShowTask extends SdkTask {

    public ShowTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        if (!InAppTaskSupport.isEnabled(context)) return taskResult;
        // When the evaluator returns null, nothing shows and success stays false.
        Campaign campaign = InAppTaskSupport.eligible(context, InAppTaskSupport.repository(context).getCampaigns(), false, null);
        if (campaign != null) {
            InAppController.getInstance().display(context, campaign);
            taskResult.setSuccess(true);
        }
        return taskResult;
    }
}
