/*
 * Immutable log event holding six nullable values copied from an InferenceEventBuilder when
 * constructed. Each getter carries a ProtoTag number: options 1, durationMs 2, eventType 3,
 * latencyMs 4, inferenceMode 5 and errorCode 6.
 */
package app.inference.log;

import androidx.annotation.Nullable;

public final class InferenceEvent {
    private final InferenceOptions options;
    private final Long durationMs;
    private final EventKind eventType;
    private final Long latencyMs;
    private final InferenceMode inferenceMode;
    private final Long errorCode;

    /**
     * Reads each value through the builder's static accessors at construction time. Setter calls
     * made on the builder afterwards replace the builder's fields, not this event's.
     */
    public InferenceEvent(InferenceEventBuilder inferenceEventBuilder, InferenceEventTag inferenceEventTag) {
        this.options = InferenceEventBuilder.getOptions(inferenceEventBuilder);
        this.durationMs = InferenceEventBuilder.getDurationMs(inferenceEventBuilder);
        this.eventType = InferenceEventBuilder.getEventType(inferenceEventBuilder);
        this.latencyMs = InferenceEventBuilder.getLatencyMs(inferenceEventBuilder);
        this.inferenceMode = InferenceEventBuilder.getInferenceMode(inferenceEventBuilder);
        this.errorCode = InferenceEventBuilder.getErrorCode(inferenceEventBuilder);
    }

    /**
     * Each getter returns null when the matching builder setter was never called.
     */
    @Nullable
    @ProtoTag(tag = 3)
    public final EventKind getEventType() {
        return this.eventType;
    }

    @Nullable
    @ProtoTag(tag = 5)
    public final InferenceMode getInferenceMode() {
        return this.inferenceMode;
    }

    @Nullable
    @ProtoTag(tag = 1)
    public final InferenceOptions getOptions() {
        return this.options;
    }

    @Nullable
    @ProtoTag(tag = 6)
    public final Long getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    @ProtoTag(tag = 4)
    public final Long getLatencyMs() {
        return this.latencyMs;
    }

    /**
     * When set through the builder, this value has its sign bit cleared, so it is null or at least
     * zero.
     */
    @Nullable
    @ProtoTag(tag = 2)
    public final Long getDurationMs() {
        return this.durationMs;
    }
}
