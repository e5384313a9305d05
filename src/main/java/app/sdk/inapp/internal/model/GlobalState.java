package app.sdk.inapp.internal.model;

/** The delay that must pass between any two in-app messages, the last show time and now (milliseconds). */
public final class GlobalState {

    public final long globalDelay;
    public final long lastShowTime;
    public final long currentTime;

    public GlobalState(long globalDelay, long lastShowTime, long currentTime) {
        this.globalDelay = globalDelay;
        this.lastShowTime = lastShowTime;
        this.currentTime = currentTime;
    }
}
