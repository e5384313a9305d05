/*
 * Holds the text and label of a COPY_TEXT action. The text is required when parsed, while the
 * label is null when the JSON has none.
 */
package sdk.messaging.inapp.internal.model.actions;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;

/** Copies the text to the clipboard under the label. */
public final class CopyAction extends Action {

    public final String text;
    public final String label;

    public CopyAction(String text, String label) {
        super(ActionType.COPY_TEXT);
        this.text = text;
        this.label = label;
    }

    @Override
    public String toString() {
        return "CopyAction(" + text + ", " + label + ")";
    }
}
