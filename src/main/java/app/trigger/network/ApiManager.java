package app.trigger.network;

import moengage.core.internal.logger.Logger;
import sdk.rest.NetworkResponse;
import moengage.core.internal.rest.HttpRequest;
import moengage.core.internal.rest.RequestExecutor;
import moengage.core.internal.utils.JsonBuilder;
import moengage.core.internal.rest.NetworkClient;

import app.sdk.realtime.trigger.model.api.SyncRequest;
import app.sdk.realtime.trigger.model.api.UisRequest;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONArray;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\r\u0010\u000eJ\u0017\u0010\u0005\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0003\u001a\u00020\u0007\u00a2\u0006\u0004\b\b\u0010\tR\u0016\u0010\f\u001a\u00020\n8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u000b\u00a8\u0006\u000f", d2 = {"Ld/m/p/b/h/e/a;",
        "", "Ld/m/p/b/g/g/a;", "request", "Ld/m/e/j/w/d;", "a", "(Ld/m/p/b/g/g/a;)Ld/m/e/j/w/d;", "Ld/m/p/b/g/g/d;",
        "b", "(Ld/m/p/b/g/g/d;)Ld/m/e/j/w/d;", "", "Ljava/lang/String;", "tag", "<init>", "()V",
        "realtime-trigger_release"}, k = 1, mv = {1, 4, 1})
public final class ApiManager {

    private final String tag;

    public ApiManager() {
        tag = "RTT_1.2.00_ApiManager";
    }

    /**
     * @param request
     * the SyncRequest object containing the data required for sync call.
     * @return the {@link ApiResult} object, or null if the call fails
     */
    @Nullable
    public final NetworkResponse syncCampaign(@NotNull SyncRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        try {
            HttpRequest sync = NetworkClient.buildRequest(NetworkClient.getBaseUriBuilder().appendEncodedPath("v1/sdk-trigger/sync").build()
                    ,

                    HttpRequest.Method.POST,
                    request.appId);
            JSONArray array = new JSONArray();
            if (!request.getCampaignIds().isEmpty()) {
                for (String s : request.getCampaignIds()) {
                    array.put(s);
                }
            }
            JsonBuilder builder = new JsonBuilder();
            builder.putLong("last_sync_time", request.getLastSyncTime()).putJsonArray("campaign_ids", array).putJsonObject("query_params", request.defaultParams.putString("device_tz", request.getTimezone()).build());
            sync.addBody(builder.build());
            return new RequestExecutor(sync.build()).execute();
        } catch (Exception e) {
            Logger.error(tag + " syncCampaign() : ", e);
            return null;
        }
    }

    @Nullable
    public final NetworkResponse uisRequest(@NotNull UisRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        try {
            HttpRequest uis = NetworkClient.buildRequest(NetworkClient.getBaseUriBuilder().appendEncodedPath("v1/sdk-trigger/user-in-segment").build(), HttpRequest.Method.POST, request.appId);
            JsonBuilder builder = new JsonBuilder(request.getPayload());
            builder.putString("campaign_id", request.getCampaignId()).putJsonObject("query_params", request.defaultParams.putString("device_tz", request.getTimezone()).build());
            uis.addBody(builder.build());
            return new RequestExecutor(uis.build()).execute();
        } catch (Exception e) {
            Logger.error(tag + " uisRequest() : ", e);
            return null;
        }
    }
}
