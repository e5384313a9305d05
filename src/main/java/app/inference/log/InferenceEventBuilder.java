/*
 * Mutable, chainable builder for InferenceEvent. Each setter stores one value and returns this;
 * build() passes the builder to the InferenceEvent constructor, which pulls every value back
 * through the static accessors. Fields never set stay null.
 */
package app.inference.log;

public final class InferenceEventBuilder {
    private InferenceOptions options;
    private Long durationMs;
    private EventKind eventTypeValue;
    private Long latencyMs;
    private InferenceMode inferenceMode;
    private Long errorCode;

    /**
     * These static accessors give InferenceEvent read access to the private fields.
     */
    public static EventKind getEventType(InferenceEventBuilder builder) {
        return builder.eventTypeValue;
    }

    public static InferenceMode getInferenceMode(InferenceEventBuilder builder) {
        return builder.inferenceMode;
    }

    public static InferenceOptions getOptions(InferenceEventBuilder builder) {
        return builder.options;
    }

    public static Long getErrorCode(InferenceEventBuilder builder) {
        return builder.errorCode;
    }

    public static Long getLatencyMs(InferenceEventBuilder builder) {
        return builder.latencyMs;
    }

    public static Long getDurationMs(InferenceEventBuilder builder) {
        return builder.durationMs;
    }

    public final InferenceEventBuilder setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public final InferenceEventBuilder setInferenceMode(InferenceMode inferenceMode) {
        this.inferenceMode = inferenceMode;
        return this;
    }

    public final InferenceEventBuilder setEventType(EventKind eventType) {
        this.eventTypeValue = eventType;
        return this;
    }

    // Clears the sign bit so the stored value is never negative.
    public final InferenceEventBuilder setLatencyMs(Long latencyMs) {
        // The mask keeps the low 63 bits, so a negative input does not become its absolute value:
        // -5L (0xFFFFFFFFFFFFFFFB) becomes 9223372036854775803. Unboxing a null argument throws
        // NullPointerException.
        this.latencyMs = latencyMs & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final InferenceEventBuilder setOptions(InferenceOptions options) {
        this.options = options;
        return this;
    }

    // Clears the sign bit so the stored value is never negative.
    public final InferenceEventBuilder setDurationMs(Long durationMs) {
        // Non-negative values pass through unchanged, for example 1500L stays 1500L. A null
        // argument throws NullPointerException when it is unboxed for the mask.
        this.durationMs = durationMs & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    /**
     * Each call creates a new InferenceEvent from the current values, so the builder can be
     * reused.
     */
    public final InferenceEvent build() {
        return new InferenceEvent(this, null);
    }
}
