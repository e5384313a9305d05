/*
 * Exercises CampaignEvaluator on campaigns built from JSON against a fixed clock value. The first
 * test starts from a baseline that passes and changes one input per case, so each EvaluationResult
 * names the single rule that case breaks. The second test checks that getEligibleCampaign returns
 * the first campaign in list order that passes.
 */
package inapp2;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.inapp.internal.model.GlobalState;
import app.sdk.inapp.internal.model.enums.EvaluationResult;
import app.sdk.inapp.internal.model.meta.Campaign;
import app.sdk.inapp.internal.model.meta.CampaignMeta;
import app.sdk.inapp.internal.model.meta.CampaignState;

/** The rules an in-app campaign must pass to show, each failing on its own. */
@RunWith(RobolectricTestRunner.class)
public class CampaignEvaluatorTest {

    /**
     * A fixed "now" shared by the global state and the expiry times, so no case depends on the
     * real clock.
     */
    private static final long NOW = 1_000_000_000L;
    private final CampaignEvaluator evaluator = new CampaignEvaluator();

    /**
     * Baseline campaign: id "c", expiring 1000 after NOW, at most 2 shows, minimum_delay 60. Keys
     * in extra replace the baseline's, because JSONObject.put overwrites an existing key.
     */
    private static Campaign campaign(JSONObject extra, CampaignState state) throws Exception {
        JSONObject json = new JSONObject().put("campaign_id", "c").put("expiry_time", NOW + 1000)
                .put("delivery", new JSONObject().put("max_count", 2).put("minimum_delay", 60));
        for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, extra.get(key));
        }
        return new Campaign(new CampaignMeta(json), state);
    }

    private EvaluationResult evaluate(Campaign campaign, String screen, GlobalState global, int orientation) {
        // Passes null as the second argument, and with it a campaign that lists contexts fails as
        // INVALID_CONTEXT.
        return evaluator.evaluateCampaign(campaign, null, screen, global, orientation);
    }

    @Test
    public void eachRuleCanStopACampaign() throws Exception {
        // No global delay and no previous show, with the clock at NOW.
        GlobalState free = new GlobalState(0, 0, NOW);
        // Never shown, no last-shown time, not persistent.
        CampaignState fresh = new CampaignState(0, 0, false);
        int portrait = Configuration.ORIENTATION_PORTRAIT;
        assertEquals(EvaluationResult.SUCCESS, evaluate(campaign(new JSONObject(), fresh), "Home", free, portrait));
        assertEquals(EvaluationResult.ORIENTATION_NOT_SUPPORTED,
                evaluate(campaign(new JSONObject(), fresh), "Home", free, Configuration.ORIENTATION_LANDSCAPE));
        // A screen on the evaluator's blocked list stops any campaign there.
        assertEquals(EvaluationResult.BLOCKED_ON_SCREEN, evaluate(campaign(new JSONObject(), fresh),
                "com.moengage.pushbase.activities.PushTracker", free, portrait));
        // The last in-app was shown 1000 before NOW while the global delay is 5000, so the gap is
        // too short.
        assertEquals(EvaluationResult.GLOBAL_DELAY, evaluate(campaign(new JSONObject(), fresh), "Home",
                new GlobalState(5000, NOW - 1000, NOW), portrait));
        // Expiry set one unit before NOW.
        assertEquals(EvaluationResult.EXPIRY, evaluate(campaign(new JSONObject().put("expiry_time", NOW - 1), fresh), "Home", free, portrait));
        assertEquals(EvaluationResult.INVALID_SCREEN, evaluate(campaign(new JSONObject().put("display",
                new JSONObject().put("screen_name", "Settings")), fresh), "Home", free, portrait));
        assertEquals(EvaluationResult.INVALID_CONTEXT, evaluate(campaign(new JSONObject().put("display",
                new JSONObject().put("contexts", new JSONArray().put("pdf"))), fresh), "Home", free, portrait));
        // A persistent campaign already shown once is not shown again.
        assertEquals(EvaluationResult.PERSISTENT, evaluate(campaign(new JSONObject(), new CampaignState(1, 0, true)), "Home", free, portrait));
        // Shown 2 times, which equals max_count 2.
        assertEquals(EvaluationResult.MAX_COUNT, evaluate(campaign(new JSONObject(), new CampaignState(2, 0, false)), "Home", free, portrait));
        // Shown once, last 1000 before NOW, which the evaluator treats as still inside
        // minimum_delay 60.
        assertEquals(EvaluationResult.CAMPAIGN_DELAY, evaluate(campaign(new JSONObject(), new CampaignState(1, NOW - 1000, false)), "Home", free, portrait));
    }

    @Test
    public void firstEligibleCampaignIsChosen() throws Exception {
        // The expired campaign comes first in the list, so getting "ok" back shows that the
        // failing one is skipped.
        Campaign expired = campaign(new JSONObject().put("campaign_id", "old").put("expiry_time", NOW - 1), new CampaignState(0, 0, false));
        Campaign ok = campaign(new JSONObject().put("campaign_id", "ok"), new CampaignState(0, 0, false));
        Campaign chosen = evaluator.getEligibleCampaign(java.util.Arrays.asList(expired, ok), new GlobalState(0, 0, NOW), null,
                Configuration.ORIENTATION_PORTRAIT);
        assertEquals("ok", chosen.campaignMeta.campaignId);
    }
}
