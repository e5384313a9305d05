/*
 * Records an inference's duration, error code, cold-call flag and two model-management flags as
 * named event fields, with chainable setters. build hands back this same builder, not a copy.
 */
package app.data.model;

/** Builds the common part of an inference event: latency, result and cold start. */
public final class InferenceCommonLogEventBuilder extends EventFields {
    public final InferenceCommonLogEventBuilder setDurationMs(long value) {
        put("durationMs", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder setErrorCode(DetectionErrorCode value) {
        put("errorCode", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder setIsColdCall(boolean value) {
        put("isColdCall", value);
        return this;
    }

    /**
     * Takes a boxed Boolean, unlike setIsColdCall, so null can be passed here.
     */
    public final InferenceCommonLogEventBuilder setAutoManageModelOnBackground(Boolean value) {
        put("autoManageModelOnBackground", value);
        return this;
    }

    public final InferenceCommonLogEventBuilder setAutoManageModelOnLowMemory(Boolean value) {
        put("autoManageModelOnLowMemory", value);
        return this;
    }

    public final EventFields build() {
        return this;
    }
}
