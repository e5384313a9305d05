package pelrotro.campaign.sync;

import android.content.Context;

import androidx.annotation.Nullable;

import app.pelrotro.controller.PushAmpController;
import app.pelrotro.controller.SdkRegistry;
import pelrotro.campaign.model.CampaignRequest;
import moengage.core.internal.logger.Logger;
import com.messaging.core.internal.model.JobMeta;
import core.task.SdkTask;
import core.task.TaskResult;

public class ServerSyncTask extends SdkTask {

    private static final String TAG = "PushAmp_3.2.00_PushAmpServerSyncTask";

    private boolean fromAppOpen;

    @Nullable
    private JobMeta syncCallback;

    public ServerSyncTask(Context context, boolean fromAppOpen, @Nullable JobMeta syncCallback) {
        super(context);
        this.fromAppOpen = fromAppOpen;
        this.syncCallback = syncCallback;
    }

    @Override
    public String getType() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.verbose(TAG + " execute() : Executing task");

            // build the request and sync campaigns through the controller.
            PushAmpController controller = SdkRegistry.getInstance().getController(context);
            // When sync is disabled the task returns at once; syncCallback is still notified below.
            if (!controller.repository.canSync()) {
                return taskResult;
            }

            // The repository's last sync time becomes the request's last_updated value.
            CampaignRequest request = new CampaignRequest(controller.repository.getBaseRequest(), controller.repository.getLastSyncTime(), fromAppOpen);
            controller.handleSyncResponse(context, request);

            Logger.verbose(TAG + " execute() : Task Complete");
        } catch (Exception e) {
            Logger.error(TAG + " execute() : Exception: ", e);
        } finally {
            // The callback fires whenever the task finishes, whether or not the sync throws.
            // An exception is only logged.
            if (syncCallback != null) {
                syncCallback.callback.jobComplete(syncCallback);
            }
        }
        return taskResult;
    }
}
