/*
 * Holds the source, encoding extension and event type of one log event. Any of the three may be
 * null, and only the source has a getter.
 */
package app.telemetry.model;

/** A built log event. */
public final class EventData {
    @androidx.annotation.Nullable
    private final ItemSource source;
    @androidx.annotation.Nullable
    private final ExtensionBuilder extension;
    @androidx.annotation.Nullable
    private final EventType eventType;

    /**
     * EventDataBuilder has no source setter, so every event it builds has a null source.
     */
    public EventData(ItemSource source, ExtensionBuilder extension, EventType eventType) {
        this.source = source;
        this.extension = extension;
        this.eventType = eventType;
    }

    @androidx.annotation.Nullable
    public final ItemSource getSource() {
        return source;
    }
}
