package push.tracking;

import android.content.Context;
import android.os.Bundle;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import core.task.SdkTask;
import core.task.TaskResult;
import moengage.core.internal.utils.StringUtils;
import pushbase.core.PushPayloadHelper;
import push.notification.NotificationUtils;
import push.notification.RepositoryProvider;
import app.campaign.storage.CampaignRepositoryWrapper;

import java.util.Map;

/**
 * Background task that records at most one impression per campaign id. It turns the campaign map
 * into a Bundle and stamps the receive time. It skips campaigns the repository already marks as
 * shown. Otherwise it notifies the message listener, stores the id and adds the notification to
 * the inbox.
 */
public class LogNotificationImpressionTask extends SdkTask {

    private static final String TAG = "PushBase_5.3.00_LogNotificationImpressionTask";
    private Map<String, String> campaignData;

    public LogNotificationImpressionTask(Context context, Map<String, String> campaignData) {
        super(context);
        this.campaignData = campaignData;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.v(TAG + " execute() : Started Execution");
            if (campaignData == null) {
                return taskResult;
            }
            Bundle pushPayload = StringUtils.convertMapToBundle(campaignData);
            if (pushPayload == null) {
                return taskResult;
            }

            // The receive time is stamped before the campaign id is checked, so the same Bundle
            // carries it to both the listener and the inbox.
            pushPayload.putLong("MOE_MSG_RECEIVED_TIME", StringUtils.currentMillis());
            String campaignId = pushPayload.getString("gcm_campaign_id", "");
            if (StringUtils.isEmptyString(campaignId)) {
                return taskResult;
            }
            CampaignRepositoryWrapper repository = RepositoryProvider.INSTANCE.getRepository(
                    context, SdkConfig.getInstance());
            // A repeat impression for the same campaign id stops here and leaves success unset.
            if (repository.isCampaignShown(campaignId)) {
                Logger.v(TAG + " execute() : Impression has already been logged by this campaign. Will not log impression again.");
                return taskResult;
            }

            // The listener runs before the id is stored. If it throws, the id stays unrecorded,
            // and a later impression task for that campaign is not stopped by the duplicate check.
            PushPayloadHelper.getInstance().getMessageListener().onNotificationShown(context, pushPayload);

            repository.storeCampaignId(campaignId);
            NotificationUtils.addNotificationToInbox(context, pushPayload);
            taskResult.setSuccess(true);
            Logger.v(TAG + " execute() : Completed execution.");
        } catch (Exception e) {
            Logger.e(TAG + " execute() : ", e);
        }

        return taskResult;
    }

    @Override
    public String getType() {
        return "LOG_NOTIFICATION_IMPRESSION";
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

}
