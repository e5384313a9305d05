/*
 * Displays the first non-self-handled campaign whose trigger event equals the tracked event's name
 * and that the evaluator finds eligible, while the module is enabled.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import com.moengage.inapp.internal.InAppController;

import app.sdk.inapp.internal.model.meta.Campaign;
import core.task.SdkTask;
import core.task.TaskResult;
import moengage.core.internal.model.Event;

/** Shows the first campaign that the tracked event triggers and that may show now. */
public final class TriggerBasedTask extends SdkTask {

    private final Event event;

    public TriggerBasedTask(Context context, Event event) {
        super(context);
        this.event = event;
    }

    @Override
    public TaskResult execute() {
        if (!InAppTaskSupport.isEnabled(context)) return taskResult;
        // Matching is exact string equality on event.name. A null name would match only campaigns
        // without a trigger event, which is the same set that ShowTask uses.
        Campaign campaign = InAppTaskSupport.eligible(context, InAppTaskSupport.repository(context).getCampaigns(), false, event.name);
        if (campaign != null) {
            InAppController.getInstance().display(context, campaign);
            taskResult.setSuccess(true);
        }
        return taskResult;
    }
}
