package moengage.core.config;

/** Whether real-time trigger campaigns run on this device. */
public final class RttConfig {

    public final boolean isBackgroundSyncEnabled;

    public RttConfig(boolean isBackgroundSyncEnabled) {
        this.isBackgroundSyncEnabled = isBackgroundSyncEnabled;
    }

    @Override
    public String toString() {
        return "(isBackgroundSyncEnabled=" + isBackgroundSyncEnabled + ")";
    }
}
