package app.data.model;

/** Builds the key under which detection runs are counted for the aggregated event. */
public final class AggregationKeyBuilder extends EventFields {
    public final AggregationKeyBuilder a(DetectionErrorCode value) {
        put("errorCode", value);
        return this;
    }

    public final AggregationKeyBuilder b(boolean value) {
        put("isColdCall", value);
        return this;
    }

    public final AggregationKeyBuilder c(EventFields value) {
        put("options", value);
        return this;
    }

    public final AggregationKey d() {
        return new AggregationKey(this);
    }
}
