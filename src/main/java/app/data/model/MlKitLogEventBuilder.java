/*
 * Sets the model type and the per-image and aggregated detection events of a top-level log event
 * as named fields, each setter returning the builder for chaining.
 */
package app.data.model;

/** Builds the top-level ML Kit log event of a text detector. */
public final class MlKitLogEventBuilder extends EventFields {
    public final MlKitLogEventBuilder setModelType(DetectorModelType value) {
        put("modelType", value);
        return this;
    }

    public final MlKitLogEventBuilder setOnDeviceTextDetectionLogEvent(ImageDetectionEvent value) {
        put("onDeviceTextDetectionLogEvent", value);
        return this;
    }

    public final MlKitLogEventBuilder setAggregatedOnDeviceTextDetectionLogEvent(EventFields value) {
        put("aggregatedOnDeviceTextDetectionLogEvent", value);
        return this;
    }
}
