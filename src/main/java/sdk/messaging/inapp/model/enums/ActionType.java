package sdk.messaging.inapp.model.enums;

/** What an in-app action does. */
public enum ActionType {
    DISMISS, TRACK_DATA, NAVIGATE, SHARE, COPY_TEXT, CALL, SMS, CUSTOM_ACTION, CONDITION_ACTION, USER_INPUT
}
