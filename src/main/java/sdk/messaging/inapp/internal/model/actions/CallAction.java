/*
 * Holds the number of a CALL action as read from its phone_number key; toString shows the number.
 */
package sdk.messaging.inapp.internal.model.actions;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;

/** Dials the phone number. */
public final class CallAction extends Action {

    public final String phoneNumber;

    public CallAction(String phoneNumber) {
        super(ActionType.CALL);
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "CallAction(" + phoneNumber + ")";
    }
}
