/*
 * Decides which campaign, if any, may be shown now. getEligibleCampaign walks the given list in
 * order and runs evaluateCampaign on each campaign until one returns SUCCESS. Each rejection
 * reason goes to StatsLogger, and every campaign after the chosen one is logged as skipped.
 * evaluateCampaign runs a fixed chain of checks and returns the first one that fails: orientation,
 * blocked screen, global delay, expiry, required screen, contexts, clicks, show count, then
 * per-campaign delay. Times come from GlobalState and CampaignState, and the evaluator keeps no
 * mutable state of its own.
 */
package inapp2;

import androidx.annotation.Nullable;

import com.moengage.inapp.internal.InAppController;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.StringUtils;
import app.sdk.inapp.internal.model.GlobalState;
import app.sdk.inapp.internal.model.enums.EvaluationResult;
import app.sdk.inapp.internal.model.meta.Campaign;
import app.sdk.inapp.internal.model.meta.CampaignMeta;
import app.sdk.inapp.internal.model.meta.CampaignState;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CampaignEvaluator {
    private static final String LOG_TAG = "InApp_5.2.1_InAppEvaluator";

    /**
     * Returns false only when the screen name is in the blocked set. A null set blocks nothing, so
     * the method returns true.
     */
    public boolean isScreenAllowed(String screenName, @Nullable Set<String> blockedScreens) {
        if (blockedScreens != null && blockedScreens.contains(screenName)) {
            Logger.error("InApp_5.2.1_InAppEvaluator canShowInAppOnActivity() : reason: in-app blocked on screen. Screen Name: " + screenName);
            return false;
        }
        return true;
    }

    /**
     * Returns the first campaign in list order that passes evaluateCampaign, so the caller's
     * ordering sets priority. Returns null when the list is empty or when every campaign fails.
     * Example: if the first of three fails with EXPIRY and the second succeeds, EXPIRY is logged
     * for the first, the second is returned, and the third is logged as skipped.
     */
    @Nullable
    public Campaign getEligibleCampaign(List<Campaign> campaigns, GlobalState globalState, List<String> contexts, int orientation) {
        // The whole list is logged before evaluation, so the stats include every candidate, even
        // those never evaluated.
        StatsLogger.getInstance().logCampaigns(campaigns);
        Campaign campaign = null;
        int index = 0;

        // The loop ends in one of two ways: the index runs past the end, leaving campaign null, or
        // the first SUCCESS breaks out, leaving index on the chosen campaign.
        while (true) {
            if (index >= campaigns.size()) {
                // This reset is needed because campaign still holds the last rejected entry, which
                // would otherwise be returned.
                campaign = null;
                break;
            }
            campaign = campaigns.get(index);
            // The current screen is read from InAppController on each pass, while contexts,
            // GlobalState and orientation stay the same for every candidate.
            EvaluationResult evaluationResult = evaluateCampaign(campaign, contexts, InAppController.getInstance().getCurrentScreen(), globalState, orientation);
            if (evaluationResult == EvaluationResult.SUCCESS) {
                break;
            }
            // Only failures are logged here, so the selected campaign gets no result entry from
            // this method.
            StatsLogger.getInstance().logEvaluationResult(campaign, evaluationResult);
            index++;
        }

        // Campaigns after the selected one were skipped because a higher priority campaign was available.
        String timestamp;
        // campaign is non-null only after a SUCCESS break, so the skip logging runs only when a
        // campaign was chosen.
        if (campaign != null) {
            int nextIndex = index + 1;
            // All skipped campaigns share one timestamp, so they record the same moment.
            timestamp = StringUtils.getTimestamp();
            for (int i = nextIndex; i < campaigns.size(); i++) {
                StatsLogger.getInstance().logCampaignStatus(campaigns.get(i), timestamp, "PRT_HIGH_PRT_CMP_AVL");
            }
        }
        return campaign;
    }

    /**
     * Returns the result of the first failing check, or SUCCESS when every check passes. Earlier
     * checks win: a campaign that is both expired and on the wrong orientation reports
     * ORIENTATION_NOT_SUPPORTED. The campaign, its meta and state, and the nested control objects
     * are dereferenced without null checks.
     */
    public EvaluationResult evaluateCampaign(Campaign campaign, List<String> contexts, String screenName, GlobalState globalState, int orientation) {
        CampaignMeta campaignMeta = campaign.campaignMeta;
        CampaignState campaignState = campaign.campaignState;
        StringBuilder sb = new StringBuilder();
        sb.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Evaluating campaign: ");
        sb.append(campaignMeta.campaignId);
        sb.append("\n Campaign meta: ");
        sb.append(campaignMeta);
        sb.append("\n Campaign state: ");
        sb.append(campaignState);
        Logger.verbose(sb.toString());
        // The orientation test is done by InAppUtils against the campaign's supported
        // orientations.
        if (!InAppUtils.isOrientationSupported(orientation, campaignMeta.supportedOrientations)) {
            StringBuilder message = new StringBuilder();
            message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
            message.append(campaignMeta.campaignId);
            message.append(" current screen orientation: ");
            message.append(orientation);
            message.append(" supported orientations : ");
            message.append(campaignMeta.supportedOrientations.toString());
            message.append("reason: in-app is not supported on current orientation.");
            Logger.error(message.toString());
            return EvaluationResult.ORIENTATION_NOT_SUPPORTED;
        } else if (!isScreenAllowed(screenName, SdkConfig.getConfig().inAppConfig.getActivityNames())) {
            StringBuilder message = new StringBuilder();
            message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
            message.append(campaignMeta.campaignId);
            message.append("reason: in-app blocked on screen.");
            Logger.error(message.toString());
            return EvaluationResult.BLOCKED_ON_SCREEN;
        } else {
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : InApp Blocked on screen check passed.");
            // The campaign is blocked while lastShowTime plus globalDelay is still after
            // currentTime, unless ignoreGlobalDelay is set. Example: last shown at 1000 with a
            // delay of 900 and now at 1800 gives 1900 > 1800, so GLOBAL_DELAY. At 1900 the sum
            // equals now and the check passes.
            if (globalState.lastShowTime + globalState.globalDelay > globalState.currentTime && !campaignMeta.deliveryControl.frequencyCapping.ignoreGlobalDelay) {
                StringBuilder message = new StringBuilder();
                message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                message.append(campaignMeta.campaignId);
                message.append("reason: global delay failure");
                Logger.error(message.toString());
                return EvaluationResult.GLOBAL_DELAY;
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Global minimum delay check passed.");
            // The campaign counts as expired only when expiryTime is strictly before currentTime,
            // so equal times still pass.
            if (campaignMeta.expiryTime < globalState.currentTime) {
                StringBuilder message = new StringBuilder();
                message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                message.append(campaignMeta.campaignId);
                message.append("reason: campaign expired");
                Logger.error(message.toString());
                return EvaluationResult.EXPIRY;
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Campaign expiry check passed.");
            String requiredScreen = campaignMeta.displayControl.rules.screenName;
            // A null required screen allows any screen. Otherwise the current screen name must
            // match it exactly.
            if (requiredScreen != null && !requiredScreen.equals(screenName)) {
                StringBuilder message = new StringBuilder();
                message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                message.append(campaignMeta.campaignId);
                message.append("reason: cannot show in-app on this screen");
                Logger.error(message.toString());
                return EvaluationResult.INVALID_SCREEN;
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay(): Show only in screen check has passed ");
            Set<String> requiredContexts = campaignMeta.displayControl.rules.contexts;
            // The context rule applies only when the campaign lists at least one context. A null
            // or empty set skips it.
            if (requiredContexts != null && !requiredContexts.isEmpty()) {
                // When the campaign requires contexts and none are supplied, the check fails at
                // once.
                if (contexts == null) {
                    return EvaluationResult.INVALID_CONTEXT;
                }
                boolean hasMatch = false;
                Set<String> campaignContexts = campaignMeta.displayControl.rules.contexts;
                Iterator it = contexts.iterator();
                // The check passes on the first supplied context that the campaign also lists, so
                // one overlap is enough. Example: campaign contexts {a, b} and supplied [c, b]
                // match on b.
                while (true) {
                    if (it.hasNext()) {
                        if (campaignContexts.contains(it.next())) {
                            hasMatch = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!hasMatch) {
                    StringBuilder message = new StringBuilder();
                    message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                    message.append(campaignMeta.campaignId);
                    message.append("reason: current contextList not as");
                    Logger.error(message.toString());
                    return EvaluationResult.INVALID_CONTEXT;
                }
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay(): Context check has passed.");
            // A clicked campaign can be shown again only when it is marked persistent.
            if (!campaignMeta.deliveryControl.persistent && campaignState.isClicked) {
                StringBuilder message = new StringBuilder();
                message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                message.append(campaignMeta.campaignId);
                message.append(" reason: already clicked and campaign is not persistent");
                Logger.error(message.toString());
                return EvaluationResult.PERSISTENT;
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay(): Persistent check passed.");
            long maxCount = campaignMeta.deliveryControl.frequencyCapping.maxCount;
            // A maxCount of zero or less means no cap. Example: with maxCount 3, a showCount of 3
            // gives MAX_COUNT and a showCount of 2 passes.
            if (maxCount > 0 && campaignState.showCount >= maxCount) {
                StringBuilder message = new StringBuilder();
                message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                message.append(campaignMeta.campaignId);
                message.append("reason: already shown max times");
                Logger.error(message.toString());
                return EvaluationResult.MAX_COUNT;
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay(): Max count check passed.");
            // This works like the global delay check, but per campaign and with no opt-out. When
            // the sum equals currentTime the check passes.
            if (campaignState.lastShowTime + campaignMeta.deliveryControl.frequencyCapping.minimumDelay > globalState.currentTime) {
                StringBuilder message = new StringBuilder();
                message.append("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: ");
                message.append(campaignMeta.campaignId);
                message.append("reason: minimum delay between same campaign");
                Logger.error(message.toString());
                return EvaluationResult.CAMPAIGN_DELAY;
            }
            Logger.verbose("InApp_5.2.1_InAppEvaluator isCampaignEligibleForDisplay(): Minimum delay between same campaign check passed.");
            return EvaluationResult.SUCCESS;
        }
    }

    /**
     * Returns true when shouldCheckDelay is false, or when lastShowTime plus minimumDelay is
     * strictly before currentTime. Example: with last 1000 and delay 900, now at 1900 returns
     * false and now at 1901 returns true.
     */
    public boolean isDelayPassed(long lastShowTime, long currentTime, long minimumDelay, boolean shouldCheckDelay) {
        if (!shouldCheckDelay || lastShowTime + minimumDelay < currentTime) {
            return true;
        }
        return false;
    }
}
