package app.sdk.inapp.internal.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.sdk.inapp.internal.model.meta.Campaign;
import inapp2.CampaignEvaluator;
import inapp2.InAppManager;
import inapp2.InAppRepository;
import moengage.core.SdkConfig;

/** What the in-app tasks share: the module switch, the repository and the evaluation of campaigns. */
final class InAppTaskSupport {

    private InAppTaskSupport() {
    }

    static boolean isEnabled(Context context) {
        return InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled();
    }

    static InAppRepository repository(Context context) {
        return InAppManager.INSTANCE.getRepository(context, SdkConfig.getConfig());
    }

    /** The first campaign, of those the filter keeps, that may show now on this screen. */
    static Campaign eligible(Context context, List<Campaign> campaigns, boolean selfHandled, String triggerEvent) {
        List<Campaign> candidates = new ArrayList<>();
        for (Campaign campaign : campaigns) {
            boolean isSelfHandled = "SELF_HANDLED".equals(campaign.campaignMeta.templateType);
            String event = campaign.campaignMeta.displayControl.rules.triggerEvent;
            if (isSelfHandled == selfHandled && (triggerEvent == null ? event == null : triggerEvent.equals(event))) {
                candidates.add(campaign);
            }
        }
        return new CampaignEvaluator().getEligibleCampaign(candidates, repository(context).getGlobalState(), null,
                context.getResources().getConfiguration().orientation);
    }
}
