package app.data.model;

/** Builds the aggregated detection event: how many runs shared one key, and their latency. */
public final class AggregatedDetectionEventBuilder extends EventFields {
    public final AggregatedDetectionEventBuilder a(int value) {
        put("eventCount", value);
        return this;
    }

    public final AggregatedDetectionEventBuilder c(AggregationKey value) {
        put("logEventKey", value);
        return this;
    }

    public final AggregatedDetectionEventBuilder b(LatencyStats value) {
        put("latencyStats", value);
        return this;
    }

    public final EventFields e() {
        return this;
    }
}
