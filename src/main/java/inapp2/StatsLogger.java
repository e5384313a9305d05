/*
 * Collects status records in one in-memory list shared through the singleton. Each record is a
 * JSON object holding campaign id, reason and timestamp. logCampaigns marks a batch EVALUATED,
 * logEvaluationResult records the result's enum name, and takeStats hands the records over and
 * empties the list. Adding and taking lock the same instance, so each record lands in exactly one
 * take.
 */
package inapp2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.inapp.internal.model.enums.EvaluationResult;
import app.sdk.inapp.internal.model.meta.Campaign;
import moengage.core.internal.utils.StringUtils;

/** Why campaigns were or weren't shown, kept until UploadStatsTask sends them. */
public final class StatsLogger {

    private static final StatsLogger instance = new StatsLogger();

    /**
     * Held only in memory, so records not yet taken are lost if the process ends.
     */
    private final List<JSONObject> stats = new ArrayList<>();

    private StatsLogger() {
    }

    public static StatsLogger getInstance() {
        return instance;
    }

    public void logCampaigns(List<Campaign> campaigns) {
        // Read once, so every campaign in the batch carries the same timestamp.
        String timestamp = StringUtils.getTimestamp();
        for (Campaign campaign : campaigns) logCampaignStatus(campaign, timestamp, "EVALUATED");
    }

    public void logEvaluationResult(Campaign campaign, EvaluationResult result) {
        logCampaignStatus(campaign, StringUtils.getTimestamp(), result.name());
    }

    public synchronized void logCampaignStatus(Campaign campaign, String timestamp, String reason) {
        try {
            stats.add(new JSONObject().put("campaign_id", campaign.campaignMeta.campaignId).put("reason", reason).put("time", timestamp));
        } catch (JSONException ignored) {
            // plain string values
        }
    }

    /** The stats logged so far, which are then forgotten. */
    public synchronized List<JSONObject> takeStats() {
        // Copied before clearing, so the returned list stays filled.
        List<JSONObject> taken = new ArrayList<>(stats);
        stats.clear();
        return taken;
    }
}
