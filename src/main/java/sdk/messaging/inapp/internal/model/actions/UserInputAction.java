/*
 * Holds a USER_INPUT action: the input type, the widget id it reads and the nested actions, which
 * Action.fromJson parses recursively from the required actions array.
 */
package sdk.messaging.inapp.internal.model.actions;

import java.util.List;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;
import sdk.messaging.inapp.model.enums.InputType;

/** Reads the rating widget and runs its actions with the rating. */
public final class UserInputAction extends Action {

    /**
     * RATING is the only input type InputType defines.
     */
    public final InputType inputType;
    public final int widgetId;
    public final List<Action> actions;

    public UserInputAction(InputType inputType, int widgetId, List<Action> actions) {
        super(ActionType.USER_INPUT);
        this.inputType = inputType;
        this.widgetId = widgetId;
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "UserInputAction(" + inputType + ", " + widgetId + ", " + actions + ")";
    }
}
