package moengage.core.internal.model;

/** Whether the SDK is enabled on this device. */
public final class SdkState {

    private final boolean enabled;

    public SdkState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
