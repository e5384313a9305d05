/*
 * Sends the campaign fetch as a POST to the inbox path under the network client's base URI and
 * returns the raw network response. It returns null when building or running the request throws.
 * Before sending, the request's default parameters get the app-open flag, the device model and the
 * last update time, and the result is wrapped under "query_params".
 */
package pelrotro.campaign.sync;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import androidx.annotation.WorkerThread;

import pelrotro.campaign.model.CampaignRequest;
import moengage.core.internal.logger.Logger;
import sdk.rest.NetworkResponse;
import moengage.core.internal.rest.HttpRequest;
import moengage.core.internal.rest.RequestExecutor;
import moengage.core.internal.utils.JsonBuilder;
import moengage.core.internal.rest.NetworkClient;

import org.json.JSONObject;

public class ApiManager {

    private static final String TAG = "PushAmp_3.2.00_ApiManager";

    private static final String INBOX_PATH = "v1/getAndroidInboxMessages";
    private static final String APP_OPEN_KEY = "on_app_open";

    @Nullable
    @WorkerThread
    public NetworkResponse requestCampaigns(CampaignRequest request) {
        try {
            Uri uri = NetworkClient.getBaseUriBuilder().appendEncodedPath(INBOX_PATH).build();
            HttpRequest httpRequest = NetworkClient.buildRequest(uri, HttpRequest.Method.POST, request.appId);
            JsonBuilder builder = request.defaultParams;
            builder.putBoolean(APP_OPEN_KEY, request.fromAppOpen)
                    .putString("model", Build.MODEL)
                    .putString("last_updated", Long.toString(request.lastUpdatedTime));
            JSONObject requestJson = new JSONObject();
            requestJson.put("query_params", builder.build());
            httpRequest.addBody(requestJson);
            return new RequestExecutor(httpRequest.build()).execute();
        } catch (Exception e) {
            Logger.error(TAG + " fetchCampaignsFromServer() : Exception ", e);
        }
        return null;
    }
}
