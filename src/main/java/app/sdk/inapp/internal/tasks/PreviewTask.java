/*
 * Displays one given campaign through the controller without checking the module switch or any
 * display rule, and always reports success.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import com.moengage.inapp.internal.InAppController;

import app.sdk.inapp.internal.model.meta.Campaign;
import core.task.SdkTask;
import core.task.TaskResult;

/** Shows the given campaign now, whatever its rules (a preview). */
public final class PreviewTask extends SdkTask {

    private final Campaign campaign;

    public PreviewTask(Context context, Campaign campaign) {
        super(context);
        this.campaign = campaign;
    }

    @Override
    public TaskResult execute() {
        // There is no enabled check here, unlike ShowTask, so a preview shows even while the
        // module is off.
        InAppController.getInstance().display(context, campaign);
        taskResult.setSuccess(true);
        return taskResult;
    }
}
