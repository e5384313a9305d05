package app.data.model;

/** Builds the per-image text detection event. */
public final class ta extends EventFields {
    public final ta d(EventFields value) {
        put("inferenceCommonLogEvent", value);
        return this;
    }

    public final ta c(EventFields value) {
        put("imageInfo", value);
        return this;
    }

    public final ta e(EventFields value) {
        put("detectorOptions", value);
        return this;
    }

    public final va f() {
        return new va(this);
    }
}
