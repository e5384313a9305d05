package app.pelrotro.repository.remote;

import pelrotro.campaign.model.CampaignRequest;
import pelrotro.campaign.model.CampaignSyncResult;

/** Fetches the push messages waiting on the server for this device. */
public interface RemoteRepository {

    CampaignSyncResult requestCampaigns(CampaignRequest request);
}
