package app.data.model;

/** Builds the common part of an inference event: latency, result and cold start. */
public final class InferenceCommonLogEventBuilder extends EventFields {
    public final InferenceCommonLogEventBuilder c(long value) {
        put("durationMs", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder d(DetectionErrorCode value) {
        put("errorCode", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder e(boolean value) {
        put("isColdCall", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder a(Boolean value) {
        put("autoManageModelOnBackground", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder b(Boolean value) {
        put("autoManageModelOnLowMemory", value);
        return this;
    }

    public final EventFields f() {
        return this;
    }
}
