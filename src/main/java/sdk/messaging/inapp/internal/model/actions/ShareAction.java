/*
 * Holds the text of a SHARE action, read from the required text key; toString includes it.
 */
package sdk.messaging.inapp.internal.model.actions;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;

/** Shares the text. */
public final class ShareAction extends Action {

    public final String text;

    public ShareAction(String text) {
        super(ActionType.SHARE);
        this.text = text;
    }

    @Override
    public String toString() {
        return "ShareAction(" + text + ")";
    }
}
