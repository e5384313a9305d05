/*
 * Takes the pending evaluation stats from the shared StatsLogger and posts them as a stats array,
 * alongside the stored default params under query_params. An exception leaves the result false and
 * is only logged.
 */
package app.sdk.inapp.internal.tasks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;

import core.task.SdkTask;
import core.task.TaskResult;
import inapp2.StatsLogger;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.rest.HttpRequest;
import moengage.core.internal.rest.NetworkClient;
import moengage.core.internal.rest.RequestExecutor;
import moengage.core.internal.storage.StorageProvider;

/** Sends the logged evaluation stats to the server (v1/inapp/stats). */
public final class UploadStatsTask extends SdkTask {

    public UploadStatsTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        try {
            List<JSONObject> stats = StatsLogger.getInstance().takeStats();
            // An empty batch returns without a network call, and success stays false.
            if (stats.isEmpty()) return taskResult;
            BaseRequest base = StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig()).getBaseRequest();
            HttpRequest request = NetworkClient.buildRequest(NetworkClient.getBaseUriBuilder().appendEncodedPath("v1/inapp/stats").build(),
                    HttpRequest.Method.POST, base.appId).addBody(new JSONObject().put("query_params", base.defaultParams.build())
                    .put("stats", new JSONArray(stats)));
            // Only exactly 200 counts as success. Other 2xx codes, such as 204, also leave success
            // false.
            taskResult.setSuccess(new RequestExecutor(request.build()).execute().responseCode == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            Logger.error("InApp_5.2.1_UploadStatsTask execute() : ", e);
        }
        return taskResult;
    }
}
