/*
 * Parses one campaign JSON object into final fields and fills in defaults for everything except
 * campaign_id, so delivery and display settings are never null. The nested classes are plain
 * holders: DisplayControl wraps Rules and DeliveryControl wraps FrequencyCapping, all built in the
 * one constructor pass. strings turns an optional JSON array into a set for both orientations and
 * contexts.
 */
package app.sdk.inapp.internal.model.meta;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What decides when an in-app campaign shows: orientations, expiry, how often (delivery control) and
 * where (display control); payload is the campaign as the server sent it.
 */
public final class CampaignMeta {

    /** How often: the campaign's count and delay, and whether it ignores the global delay. */
    public static final class FrequencyCapping {
        public final boolean ignoreGlobalDelay;
        public final long maxCount;
        /**
         * In milliseconds: the constructor multiplies minimum_delay, given in seconds, by 1000, so
         * 30 becomes 30000.
         */
        public final long minimumDelay;

        public FrequencyCapping(boolean ignoreGlobalDelay, long maxCount, long minimumDelay) {
            this.ignoreGlobalDelay = ignoreGlobalDelay;
            this.maxCount = maxCount;
            this.minimumDelay = minimumDelay;
        }
    }

    /** Whether it shows again once clicked, and how often. */
    public static final class DeliveryControl {
        public final boolean persistent;
        public final FrequencyCapping frequencyCapping;

        public DeliveryControl(boolean persistent, FrequencyCapping frequencyCapping) {
            this.persistent = persistent;
            this.frequencyCapping = frequencyCapping;
        }
    }

    /** Where: only on this screen (null: any), only in these contexts (empty: any), and on which event. */
    public static final class Rules {
        public final String screenName;
        public final Set<String> contexts;
        public final String triggerEvent;

        public Rules(String screenName, Set<String> contexts, String triggerEvent) {
            this.screenName = screenName;
            this.contexts = contexts;
            this.triggerEvent = triggerEvent;
        }
    }

    /** The display rules. */
    public static final class DisplayControl {
        public final Rules rules;

        public DisplayControl(Rules rules) {
            this.rules = rules;
        }
    }

    public final String campaignId;
    public final String campaignName;
    public final String templateType;
    public final Set<String> supportedOrientations;
    public final long expiryTime;
    public final DeliveryControl deliveryControl;
    public final DisplayControl displayControl;
    public final JSONObject payload;

    public CampaignMeta(JSONObject json) throws JSONException {
        // The one required key; when it is absent, JSONException is thrown and no campaign is
        // built.
        campaignId = json.getString("campaign_id");
        campaignName = json.optString("campaign_name");
        templateType = json.optString("template_type", "POP_UP");
        supportedOrientations = strings(json.optJSONArray("orientations"));
        // A missing or empty orientations array means portrait only; strings returns a new
        // HashSet, so adding to it works.
        if (supportedOrientations.isEmpty()) supportedOrientations.add("portrait");
        expiryTime = json.optLong("expiry_time", Long.MAX_VALUE);
        // A missing delivery section yields not persistent, the global delay respected, a max
        // count of 1 and no campaign delay.
        JSONObject delivery = json.optJSONObject("delivery") == null ? new JSONObject() : json.getJSONObject("delivery");
        deliveryControl = new DeliveryControl(delivery.optBoolean("persistent"), new FrequencyCapping(
                delivery.optBoolean("ignore_global_delay"), delivery.optLong("max_count", 1), delivery.optLong("minimum_delay") * 1000));
        JSONObject display = json.optJSONObject("display") == null ? new JSONObject() : json.getJSONObject("display");
        // Without a display section, screenName and triggerEvent are null and contexts is empty.
        displayControl = new DisplayControl(new Rules(display.optString("screen_name", null),
                strings(display.optJSONArray("contexts")), display.optString("trigger_event", null)));
        // Keeps the JSON object itself rather than a copy, so later changes to it show through
        // payload.
        payload = json;
    }

    private static Set<String> strings(JSONArray array) throws JSONException {
        Set<String> set = new HashSet<>();
        // A null array gives an empty set, and repeated entries collapse into one.
        for (int i = 0; array != null && i < array.length(); i++) set.add(array.getString(i));
        return set;
    }

    @Override
    public String toString() {
        return "CampaignMeta(" + campaignId + ", " + templateType + ", orientations=" + supportedOrientations + ")";
    }
}
