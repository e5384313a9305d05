package app.data.model;

/** A built per-image text detection event. */
public final class va extends EventFields {
    va(EventFields from) {
        fields.putAll(from.fields);
    }
}
