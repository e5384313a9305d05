/*
 * Sends device registration, SDK logs, config fetches and report batches to the SDK's server, with
 * every request going through the private post helper. post puts the request's default parameters
 * into the given body under "query_params". It then builds a POST to the base URI plus the path,
 * for the request's app id, runs it and returns the NetworkResponse. Each public method hands that
 * response to the shared ResponseParser. A JSONException while building a body is logged and
 * turned into a failure value.
 */
package sdk.network.api;

import org.json.JSONException;
import org.json.JSONObject;

import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.rest.HttpRequest;
import moengage.core.internal.rest.NetworkClient;
import moengage.core.internal.rest.RequestExecutor;
import sdk.model.LogRequest;
import sdk.model.api.ApiResult;
import sdk.model.api.ConfigApiRequest;
import sdk.model.api.ConfigResult;
import sdk.model.api.DeviceAddRequest;
import sdk.model.api.ReportAddRequest;
import sdk.network.ResponseParser;
import sdk.rest.NetworkResponse;

/**
 * The SDK core's calls to its server (paths of ApiConstants), each a JSON POST carrying the
 * device's default parameters under "query_params".
 */
public final class ApiServiceImpl implements ApiService {

    private final ResponseParser parser = new ResponseParser();

    private NetworkResponse post(String path, BaseRequest request, JSONObject body) throws JSONException {
        // The caller's body is changed in place, so each public method passes in a fresh
        // JSONObject. A JSONException here reaches that method's catch block.
        body.put("query_params", request.defaultParams.build());
        HttpRequest httpRequest = NetworkClient.buildRequest(
                NetworkClient.getBaseUriBuilder().appendEncodedPath(path).build(), HttpRequest.Method.POST, request.appId);
        // addBody attaches the finished JSON, query parameters included, before build. The
        // executor's response is returned without any checks, and success is judged only by the
        // parser.
        return new RequestExecutor(httpRequest.addBody(body).build()).execute();
    }

    @Override
    public boolean addDevice(DeviceAddRequest request) {
        try {
            return parser.isSuccessful(post("v2/sdk/device", request, new JSONObject()));
        } catch (JSONException e) {
            Logger.error("ApiServiceImpl addDevice() : ", e);
            // A body that can't be built reports false, the same as an unsuccessful response.
            return false;
        }
    }

    @Override
    public void sendLog(LogRequest request) {
        try {
            // The logs array sits beside query_params in one body. The response is dropped,
            // because sending logs returns nothing to the caller.
            post("v1/sdk_logging/android", request, new JSONObject().put("logs", request.logs));
        } catch (JSONException e) {
            Logger.error("ApiServiceImpl sendLog() : ", e);
        }
    }

    @Override
    public ConfigResult fetchConfig(ConfigApiRequest request) {
        try {
            return parser.parseConfig(post("v1/sdk-config/android", request, new JSONObject()));
        } catch (JSONException e) {
            Logger.error("ApiServiceImpl fetchConfig() : ", e);
            return new ConfigResult(false, null);
        }
    }

    @Override
    public ApiResult addReport(ReportAddRequest request) {
        try {
            // The batch is copied by parsing its string form, so adding query_params leaves
            // request.batchData unchanged. A batch string that is not valid JSON lands in the
            // catch below.
            return parser.parseReportAddResponse(post("v2/sdk/report", request, new JSONObject(request.batchData.getBatchData().toString())));
        } catch (JSONException e) {
            Logger.error("ApiServiceImpl addReport() : ", e);
            return new ApiResult(false);
        }
    }
}
