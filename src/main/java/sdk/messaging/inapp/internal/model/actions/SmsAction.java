/*
 * Holds the number and body of an SMS action. Action.fromJson requires both keys, so neither is
 * null after parsing.
 */
package sdk.messaging.inapp.internal.model.actions;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;

/** Opens an SMS to the number with the body. */
public final class SmsAction extends Action {

    public final String number;
    public final String body;

    public SmsAction(String number, String body) {
        super(ActionType.SMS);
        this.number = number;
        this.body = body;
    }

    @Override
    public String toString() {
        return "SmsAction(" + number + ", " + body + ")";
    }
}
