/*
 * Holds a CUSTOM_ACTION's payload; a missing payload key gives an empty map, never null.
 */
package sdk.messaging.inapp.model.actions;

import java.util.Map;

import sdk.messaging.inapp.model.enums.ActionType;

/** Hands its payload to the app's InAppMessageListener. */
public final class CustomAction extends Action {

    public final Map<String, Object> customPayload;

    public CustomAction(Map<String, Object> customPayload) {
        super(ActionType.CUSTOM_ACTION);
        this.customPayload = customPayload;
    }
}
