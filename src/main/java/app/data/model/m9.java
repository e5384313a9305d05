package app.data.model;

/** Builds the top-level ML Kit log event of a text detector. */
public final class m9 extends EventFields {
    public final m9 e(i9 value) {
        put("modelType", value);
        return this;
    }

    public final m9 g(va value) {
        put("onDeviceTextDetectionLogEvent", value);
        return this;
    }

    public final m9 d(EventFields value) {
        put("aggregatedOnDeviceTextDetectionLogEvent", value);
        return this;
    }
}
