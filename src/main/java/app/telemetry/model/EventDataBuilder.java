package app.telemetry.model;

/** Collects the parts of a log event; a part never set stays null. */
public final class EventDataBuilder {
    private ItemSource source;
    private ExtensionBuilder extension;
    private EventType eventType;

    public final EventDataBuilder setExtension(ExtensionBuilder extension) {
        this.extension = extension;
        return this;
    }

    public final EventDataBuilder setEventType(EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public final EventData build() {
        return new EventData(source, extension, eventType);
    }
}
