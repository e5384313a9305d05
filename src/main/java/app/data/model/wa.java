package app.data.model;

/** Builds the detector options part of a log event. */
public final class wa extends EventFields {
    public final wa a(String value) {
        put("modelType", value);
        return this;
    }

    public final EventFields c() {
        return this;
    }
}
