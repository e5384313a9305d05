package sdk.messaging.inapp.model.enums;

/** Where a navigate action goes: an app screen, a deep link, or a web page in MoEActivity. */
public enum NavigationType {
    SCREEN, DEEP_LINKING, RICH_LANDING
}
