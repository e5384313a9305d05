package sdk.messaging.inapp.model.enums;

/** What a track action records. */
public enum TrackType {
    EVENT, USER_ATTRIBUTE
}
