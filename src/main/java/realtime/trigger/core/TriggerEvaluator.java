/*
 * Decides whether a trigger campaign may show by applying four checks in order and returning false
 * at the first that fails.
 */
package realtime.trigger.core;

import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.CampaignRules;
import app.sdk.realtime.trigger.model.CampaignWindow;

/** Whether a trigger campaign may show now, by its status, expiry, counts, delay and data age. */
public final class TriggerEvaluator {

    public boolean canShowCampaign(Campaign campaign, long lastSyncTime, long currentTime) {
        CampaignRules rules = campaign.getRules();
        CampaignWindow window = campaign.getCampaignWindow();
        // Status must equal "active"; an expiry time equal to currentTime still passes because the
        // test is strict.
        if (!"active".equals(campaign.getStatus()) || campaign.getExpiryTime() < currentTime) return false;
        // A maxCount of 0 or less means no cap; e.g. maxCount 3 with showCount 3 is refused.
        if (rules.getMaxCount() > 0 && window.getShowCount() >= rules.getMaxCount()) return false;
        // E.g. last shown at 1000 with a minimum delay of 500 is refused at 1400 and allowed from
        // 1500.
        if (window.getLastShowTime() + rules.getMinimumDelay() > currentTime) return false;
        // Campaigns allowed offline skip the age test; otherwise data synced at 1000 with a max
        // delay of 300 is usable up to 1300.
        return rules.shouldShowOffline() || lastSyncTime + rules.getMaxSyncDelayTime() >= currentTime;
    }
}
