/*
 * Picks the first eligible self-handled campaign that has no trigger event and hands it to the
 * app's in-app listener, wrapped as an InAppCampaign. The listener call is posted to the
 * controller's main handler and runs later on that thread. Success means a campaign was found and
 * posted, not that the listener ran.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import com.moengage.inapp.internal.InAppController;

import app.sdk.inapp.internal.model.meta.Campaign;
import core.task.SdkTask;
import core.task.TaskResult;
import inapp.InAppHelper;
import sdk.messaging.inapp.model.InAppCampaign;

/** Hands the first self-handled campaign that may show now to the app's listener, on the main thread. */
public final class SelfHandledTask extends SdkTask {

    public SelfHandledTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        if (!InAppTaskSupport.isEnabled(context)) return taskResult;
        Campaign campaign = InAppTaskSupport.eligible(context, InAppTaskSupport.repository(context).getCampaigns(), true, null);
        if (campaign != null) {
            // String.valueOf turns a missing content object into the text "null" rather than a
            // null reference.
            InAppCampaign inAppCampaign = new InAppCampaign(campaign.campaignMeta.campaignId, campaign.campaignMeta.campaignName,
                    null, campaign.campaignMeta.payload.optJSONObject("context"), String.valueOf(campaign.campaignMeta.payload.optJSONObject("content")));
            InAppController.getInstance().getMainHandler().post(() ->
                    InAppHelper.getSharedInstance().getInAppMessageListener().onSelfHandledAvailable(inAppCampaign));
            taskResult.setSuccess(true);
        }
        return taskResult;
    }
}
