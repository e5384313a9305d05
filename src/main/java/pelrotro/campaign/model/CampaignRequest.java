/*
 * Carries the shared base request data plus the last sync time and whether this sync was started
 * on app open.
 */
package pelrotro.campaign.model;

import moengage.core.internal.model.BaseRequest;

public class CampaignRequest extends BaseRequest {
    public final long lastUpdatedTime;
    public final boolean fromAppOpen;

    public CampaignRequest(BaseRequest baseRequest, long lastUpdatedTime, boolean fromAppOpen) {
        super(baseRequest);
        this.lastUpdatedTime = lastUpdatedTime;
        this.fromAppOpen = fromAppOpen;
    }
}
