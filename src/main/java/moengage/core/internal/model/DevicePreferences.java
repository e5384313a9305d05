package moengage.core.internal.model;

/** The user's opt-outs on this device. */
public final class DevicePreferences {

    public final boolean isPushDisabled;

    public DevicePreferences(boolean isPushDisabled) {
        this.isPushDisabled = isPushDisabled;
    }
}
