/*
 * Collects the three parts of a per-image detection event under fixed field names, each setter
 * returning the builder for chaining. build copies the collected fields into a new
 * ImageDetectionEvent.
 */
package app.data.model;

/** Builds the per-image text detection event. */
public final class ImageDetectionEventBuilder extends EventFields {
    public final ImageDetectionEventBuilder setInferenceCommonLogEvent(EventFields value) {
        put("inferenceCommonLogEvent", value);
        return this;
    }

    public final ImageDetectionEventBuilder setImageInfo(EventFields value) {
        put("imageInfo", value);
        return this;
    }

    public final ImageDetectionEventBuilder setDetectorOptions(EventFields value) {
        put("detectorOptions", value);
        return this;
    }

    public final ImageDetectionEvent build() {
        return new ImageDetectionEvent(this);
    }
}
