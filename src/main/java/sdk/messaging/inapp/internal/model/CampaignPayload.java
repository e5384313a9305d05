/*
 * The constructor parses one in-app campaign JSON object. The ids and context stay private behind
 * getters, while the shown content is exposed as final fields. Any JSONException, from the
 * campaign or from any button or action, aborts the whole parse.
 */
package sdk.messaging.inapp.internal.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.messaging.inapp.model.actions.Action;

/**
 * What an in-app message shows: title, message, an optional rating widget (its id) and buttons, each
 * with its actions, from the campaign's "content".
 */
public final class CampaignPayload {

    /** A button: its text and actions. */
    public static final class Button {
        public final String text;
        public final List<Action> actions;

        Button(String text, List<Action> actions) {
            this.text = text;
            this.actions = actions;
        }
    }

    private final String campaignId;
    private final String campaignName;
    private final JSONObject campaignContext;
    public final String templateType;
    public final String title;
    public final String message;
    public final int ratingWidgetId;
    public final List<Button> buttons = new ArrayList<>();

    public CampaignPayload(JSONObject campaign) throws JSONException {
        // campaign_id is the only required campaign key; the other keys fall back, the name to ""
        // and the template type to POP_UP.
        campaignId = campaign.getString("campaign_id");
        campaignName = campaign.optString("campaign_name");
        // A missing or non-object context becomes an empty object, so getCampaignContext never
        // returns null.
        campaignContext = campaign.optJSONObject("context") == null ? new JSONObject() : campaign.getJSONObject("context");
        templateType = campaign.optString("template_type", "POP_UP");
        JSONObject content = campaign.optJSONObject("content") == null ? new JSONObject() : campaign.getJSONObject("content");
        title = content.optString("title");
        message = content.optString("message");
        // -1 when the content names no rating widget.
        ratingWidgetId = content.optInt("rating_widget_id", -1);
        JSONArray array = content.optJSONArray("buttons");
        // A missing buttons array leaves the list empty. Each button needs its text, while missing
        // actions give an empty action list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject button = array.getJSONObject(i);
            buttons.add(new Button(button.getString("text"), Action.listFromJson(button.optJSONArray("actions"))));
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public JSONObject getCampaignContext() {
        return campaignContext;
    }
}
