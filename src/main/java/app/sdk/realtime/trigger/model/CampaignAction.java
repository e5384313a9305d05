package app.sdk.realtime.trigger.model;

import org.json.JSONObject;

/** What triggers a campaign: the event's name and the condition its attributes must meet. */
public final class CampaignAction {

    private final String eventName;
    private final JSONObject expression;

    public CampaignAction(String eventName, JSONObject expression) {
        this.eventName = eventName;
        this.expression = expression;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getExpression() {
        return expression;
    }
}
