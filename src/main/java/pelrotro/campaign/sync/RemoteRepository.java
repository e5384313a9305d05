package pelrotro.campaign.sync;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import moengage.core.internal.logger.Logger;

import pelrotro.campaign.model.CampaignRequest;
import pelrotro.campaign.model.CampaignSyncResult;

/**
 * This class is responsible for fetching campaign data from the server.
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\b\u0010\tR\u0016\u0010\u000e\u001a\u00020\u000b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\f\u0010\rR\u0016\u0010\u0012\u001a\u00020\u000f8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0015", d2 = {"Ld/m/m/c/d/d/d;",
        "Ld/m/m/c/d/d/c;", "Ld/m/m/c/d/c/a;", "request", "Ld/m/m/c/d/c/b;", "f", "(Ld/m/m/c/d/c/a;)Ld/m/m/c/d/c/b;", "",
        "c", "Ljava/lang/String;", "tag", "Ld/m/m/c/d/d/e;", "b", "Ld/m/m/c/d/d/e;", "responseParser",
        "Ld/m/m/c/d/d/a;", "a", "Ld/m/m/c/d/d/a;", "apiManager", "<init>", "()V", "push-amp_release"}, k = 1, mv = {1,
        4, 1})
public final class RemoteRepository implements CampaignRepository, app.pelrotro.repository.remote.RemoteRepository {



    /**
     * This property enables manager to send http requests..
     */
    private final ApiManager apiManager = new ApiManager();

    /**
     * This parser is responsible for parsing the http response.
     */
    private final ResponseParser responseParser = new ResponseParser();

    /**
     * prefix for the log messages
     */
    private final String TAG = "PushAmp_3.2.00_RemoteRepository";


    @NotNull
    @Override
    public CampaignSyncResult fetchCampaigns(@NotNull CampaignRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        Logger.verbose(TAG + " fetchCampaignsFromServer() : Will fetch campaigns from server.");

        CampaignSyncResult result = responseParser.parseSyncResponse(apiManager.requestCampaigns(request));
        Intrinsics.checkNotNullExpressionValue(result, "responseParser.parseSync\u2026aignsFromServer(request))");
        return result;
    }

    @NotNull
    @Override
    public CampaignSyncResult requestCampaigns(@NotNull CampaignRequest request) {
        return fetchCampaigns(request);
    }


}
