/*
 * Fluent builder for three parts of a log entry: an InferenceLogEvent, LogOptions and ImageInfo.
 * Setters store their argument as given, null included, and return the same builder for chaining,
 * and any part left unset stays null. build passes this builder and null to the ModelHolder
 * constructor, and the static getters give read access to the three fields.
 */
package app.data.model;

public final class LogEventBuilder {
    private InferenceLogEvent inferenceLogEvent;
    private LogOptions options;
    private ImageInfo imageInfo;

    public static LogOptions getOptions(LogEventBuilder builder) {
        return builder.options;
    }

    public static InferenceLogEvent getInferenceLogEvent(LogEventBuilder builder) {
        return builder.inferenceLogEvent;
    }

    public static ImageInfo getImageInfo(LogEventBuilder builder) {
        return builder.imageInfo;
    }

    public final LogEventBuilder setOptions(LogOptions options) {
        this.options = options;
        return this;
    }

    public final LogEventBuilder setInferenceLogEvent(InferenceLogEvent inferenceLogEvent) {
        this.inferenceLogEvent = inferenceLogEvent;
        return this;
    }

    public final LogEventBuilder setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        return this;
    }

    public final ModelHolder build() {
        return new ModelHolder(this, null);
    }
}
