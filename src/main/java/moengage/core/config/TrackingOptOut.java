package moengage.core.config;

/** Whether the app turned off event and attribute tracking. */
public final class TrackingOptOut {

    public boolean isDataTrackingOptedOut;

    @Override
    public String toString() {
        return "(isDataTrackingOptedOut=" + isDataTrackingOptedOut + ")";
    }
}
