/*
 * Holds three values copied once from a LogEventBuilder into final fields; the ModelExtras
 * argument is not used. The getter names do not match their fields. getOptions returns the
 * InferenceLogEvent and carries BuildOptions order 1. getDetector returns the Options with order
 * 2, and getSettings returns the ImageInfo with order 3. Each may be null.
 */
package app.data.model;

public final class ModelHolder {

    private final InferenceLogEvent inferenceLogEvent;
    private final Options options;
    private final ImageInfo imageInfo;

    public ModelHolder(LogEventBuilder b, ModelExtras modelExtras) {
        InferenceLogEvent o = LogEventBuilder.getInferenceLogEvent(b);
        inferenceLogEvent = o;
        options = LogEventBuilder.getOptions(b);
        imageInfo = LogEventBuilder.getImageInfo(b);
    }

    @androidx.annotation.Nullable
    @BuildOptions(order = 2)
    public final Options getDetector() {
        return options;
    }

    @androidx.annotation.Nullable
    @BuildOptions(order = 1)
    public final InferenceLogEvent getOptions() {
        return inferenceLogEvent;
    }

    @androidx.annotation.Nullable
    @BuildOptions(order = 3)
    public final ImageInfo getSettings() {
        return imageInfo;
    }
}
