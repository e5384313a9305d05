/*
 * Holds the widget id and the branches of a CONDITION_ACTION, each branch pairing its condition
 * JSON with nested actions.
 */
package sdk.messaging.inapp.internal.model.actions;

import java.util.List;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;

/** Runs the actions of each branch whose condition the rating widget's value meets. */
public final class ConditionAction extends Action {

    public final int widgetId;
    /**
     * Branches keep the order of the JSON conditions array and may be empty.
     */
    public final List<Condition> conditionBranches;

    public ConditionAction(int widgetId, List<Condition> conditionBranches) {
        super(ActionType.CONDITION_ACTION);
        this.widgetId = widgetId;
        this.conditionBranches = conditionBranches;
    }

    @Override
    public String toString() {
        return "ConditionAction(" + widgetId + ", " + conditionBranches + ")";
    }
}
