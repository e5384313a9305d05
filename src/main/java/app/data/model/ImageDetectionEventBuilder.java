package app.data.model;

/** Builds the per-image text detection event. */
public final class ImageDetectionEventBuilder extends EventFields {
    public final ImageDetectionEventBuilder d(EventFields value) {
        put("inferenceCommonLogEvent", value);
        return this;
    }

    public final ImageDetectionEventBuilder c(EventFields value) {
        put("imageInfo", value);
        return this;
    }

    public final ImageDetectionEventBuilder e(EventFields value) {
        put("detectorOptions", value);
        return this;
    }

    public final ImageDetectionEvent f() {
        return new ImageDetectionEvent(this);
    }
}
