package sdk.messaging.inapp.model.enums;

/** The input a user-input action reads. */
public enum InputType {
    RATING
}
