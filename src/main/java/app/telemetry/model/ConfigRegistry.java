package app.telemetry.model;

/** Logs one image record under the given event. */
public interface ConfigRegistry {
    void log(ImageInfoRecord record, EventType eventType);
}
