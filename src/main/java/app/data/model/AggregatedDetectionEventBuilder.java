package app.data.model;

/** Builds the aggregated detection event: how many runs shared one key, and their latency. */
public final class AggregatedDetectionEventBuilder extends EventFields {
    public final AggregatedDetectionEventBuilder setEventCount(int value) {
        put("eventCount", value);
        return this;
    }

    public final AggregatedDetectionEventBuilder setLogEventKey(AggregationKey value) {
        put("logEventKey", value);
        return this;
    }

    public final AggregatedDetectionEventBuilder setLatencyStats(LatencyStats value) {
        put("latencyStats", value);
        return this;
    }

    public final EventFields build() {
        return this;
    }
}
