package push.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sdk.messaging.core.internal.analytics.AnalyticsHelper;
import moengage.core.internal.logger.Logger;
import core.task.SdkTask;
import core.task.TaskResult;
import moengage.core.internal.utils.StringUtils;
import push.notification.NotificationUtils;
import push.notification.PushPayload;

/**
 * Background task that records a notification click. It reads the click Intent's extras and stops
 * unless they hold a non-empty gcm_campaign_id. It then passes the payload's attributes to
 * analytics and hands the Intent to the shared click logger.
 */
public class LogNotificationClickTask extends SdkTask {

    private static final String TAG = "PushBase_5.3.00_LogNotificationClickTask";
    private Intent intent;

    public LogNotificationClickTask(Context context, Intent intent) {
        super(context);
        this.intent = intent;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.v(TAG + " execute() : Started Execution.");
            // Each early return hands back taskResult without marking it successful.
            if (intent == null) {
                return taskResult;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return taskResult;
            }
            String campaignId = bundle.getString("gcm_campaign_id", "");
            if (StringUtils.isEmptyString(campaignId)) {
                return taskResult;
            }
            PushPayload pushPayload = new PushPayload(bundle);
            // Analytics receives the click before NotificationUtils logs it. A failure in either
            // step is caught below and leaves success unset.
            AnalyticsHelper.getInstance(context).onNotificationClicked(context, pushPayload.getAttributes());
            NotificationUtils.logNotificationClick(context, intent);
            taskResult.setSuccess(true);
            Logger.v(TAG + " execute() : Completed Execution.");
        } catch (Exception e) {
            Logger.e(TAG + " execute() : Exception ", e);
        }
        return taskResult;
    }

    @Override
    public String getType() {
        return "LOG_NOTIFICATION_CLICK";
    }


    @Override
    public boolean isBlocking() {
        return false;
    }
}
