package moengage.core.config;

/** Push settings of SdkConfig; retryInterval is the seconds between token registration attempts. */
public final class PushConfig {

    public final NotificationConfig pushSettings = new NotificationConfig();
    public long retryInterval = 20;

    public NotificationConfig getNotificationConfig() {
        return pushSettings;
    }

    @Override
    public String toString() {
        return "(pushSettings=" + pushSettings + ", retryInterval=" + retryInterval + ")";
    }
}
