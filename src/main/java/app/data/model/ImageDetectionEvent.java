package app.data.model;

/** A built per-image text detection event. */
public final class ImageDetectionEvent extends EventFields {
    ImageDetectionEvent(EventFields from) {
        fields.putAll(from.fields);
    }
}
