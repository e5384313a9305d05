package app.sdk.realtime.trigger.model.api;

/** The outcome of a user-in-segment check: the message to show when the user is in the segment. */
public final class UisResponse {

    private final boolean successful;
    private final InAppMessage inAppMessage;

    public UisResponse(boolean successful, InAppMessage inAppMessage) {
        this.successful = successful;
        this.inAppMessage = inAppMessage;
    }

    public boolean isSuccessful() { return successful; }
    public InAppMessage getInAppMessage() { return inAppMessage; }
}
