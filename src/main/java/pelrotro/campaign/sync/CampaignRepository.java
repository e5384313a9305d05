package pelrotro.campaign.sync;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import pelrotro.campaign.model.CampaignRequest;
import pelrotro.campaign.model.CampaignSyncResult;

/**
 * Source from which campaigns are fetched.
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b`\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Ld/m/m/c/d/d/c;",
        "", "Ld/m/m/c/d/c/a;", "request", "Ld/m/m/c/d/c/b;", "f", "(Ld/m/m/c/d/c/a;)Ld/m/m/c/d/c/b;",
        "push-amp_release"}, k = 1, mv = {1, 4, 1})
public interface CampaignRepository {

    /**
     * Fetches the campaigns for the given request.
     *
     * @param request The request holding the sync parameters
     * @return {@link CampaignSyncResult} with the sync status and the received campaign payloads
     */
    @NotNull
    CampaignSyncResult fetchCampaigns(@NotNull CampaignRequest request);
}
