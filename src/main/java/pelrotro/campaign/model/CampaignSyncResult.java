/*
 * Holds the outcome of a campaign sync: a success flag and an optional list of string maps, one
 * per parsed campaign payload.
 */
package pelrotro.campaign.model;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class CampaignSyncResult {

    public final boolean isSyncSuccessful;

    @Nullable
    public final List<Map<String, String>> campaignPayloads;

    /**
     * A result without payloads is used both for failures and for successful syncs that returned
     * nothing to show.
     */
    public CampaignSyncResult(boolean isSyncSuccessful) {
        this(isSyncSuccessful, null);
    }

    public CampaignSyncResult(boolean isSyncSuccessful, @Nullable List<Map<String, String>> campaignPayloads) {
        this.isSyncSuccessful = isSyncSuccessful;
        this.campaignPayloads = campaignPayloads;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        CampaignSyncResult that = (CampaignSyncResult) obj;

        if (isSyncSuccessful != that.isSyncSuccessful)
            return false;

        // Null-safe payload comparison: two null lists are equal, but a null list and an empty
        // list are not.
        return campaignPayloads != null ? campaignPayloads.equals(that.campaignPayloads) : that.campaignPayloads == null;

    }

    @Override
    public int hashCode() {
        // Success counts as 1 and failure as 0, so a failed result with no payloads hashes to 31 *
        // 0 + 0 = 0.
        int result = isSyncSuccessful ? 1 : 0;
        result = 31 * result + (campaignPayloads != null ? campaignPayloads.hashCode() : 0);
        return result;
    }
}
