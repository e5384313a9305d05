package sdk.messaging.inapp.internal.model.actions;

import java.util.List;

import org.json.JSONObject;

import sdk.messaging.inapp.model.actions.Action;

/** A branch of a condition action: a filter on the widget's value, and the actions it runs. */
public final class Condition {

    public final JSONObject condition;
    public final List<Action> actions;

    public Condition(JSONObject condition, List<Action> actions) {
        this.condition = condition;
        this.actions = actions;
    }
}
