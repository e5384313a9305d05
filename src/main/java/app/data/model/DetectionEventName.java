package app.data.model;

/** Names of the logged text detection events. */
public enum DetectionEventName {
    ON_DEVICE_TEXT_DETECT,
    AGGREGATED_ON_DEVICE_TEXT_DETECTION
}
