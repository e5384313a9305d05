/*
 * Downloads the in-app campaign list and the minimum gap between in-app messages, stores both in
 * the repository, and then tells the controller that the sync is done. The request is a POST whose
 * body wraps the stored base request's default params under query_params. A disabled module, an
 * unsuccessful response or any exception leaves the result unsuccessful, and exceptions are logged
 * rather than rethrown.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import com.moengage.inapp.internal.InAppController;

import org.json.JSONObject;

import core.task.SdkTask;
import core.task.TaskResult;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.rest.HttpRequest;
import moengage.core.internal.rest.NetworkClient;
import moengage.core.internal.rest.RequestExecutor;
import moengage.core.internal.storage.StorageProvider;
import moengage.core.internal.utils.CoreUtils;
import sdk.rest.NetworkResponse;

/** Fetches the in-app campaigns and the global delay from the server (v1/inapp/campaigns). */
public final class FetchMetaTask extends SdkTask {

    public FetchMetaTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        try {
            if (!InAppTaskSupport.isEnabled(context)) return taskResult;
            BaseRequest base = StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig()).getBaseRequest();
            HttpRequest request = NetworkClient.buildRequest(NetworkClient.getBaseUriBuilder().appendEncodedPath("v1/inapp/campaigns").build(),
                    HttpRequest.Method.POST, base.appId).addBody(new JSONObject().put("query_params", base.defaultParams.build()));
            NetworkResponse response = new RequestExecutor(request.build()).execute();
            // An unsuccessful response returns before any parsing, so the repository keeps what it
            // had.
            if (!CoreUtils.isRequestSuccessful(response)) return taskResult;
            JSONObject body = new JSONObject(response.responseBody);
            // The delay is multiplied by 1000 before saving, so 30 is stored as 30000. A missing
            // key gives 0 from optLong, while a missing campaigns array throws and the result
            // stays unsuccessful.
            InAppTaskSupport.repository(context).saveCampaigns(body.getJSONArray("campaigns"), body.optLong("min_delay_btw_inapps") * 1000);
            // This runs only after the save, so the controller is told once the new campaigns are
            // already stored.
            InAppController.getInstance().onMetaSynced(context);
            taskResult.setSuccess(true);
        } catch (Exception e) {
            Logger.error("InApp_5.2.1_FetchMetaTask execute() : ", e);
        }
        return taskResult;
    }
}
