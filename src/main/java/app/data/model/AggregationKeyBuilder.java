package app.data.model;

/** Builds the key under which detection runs are counted for the aggregated event. */
public final class AggregationKeyBuilder extends EventFields {
    public final AggregationKeyBuilder setErrorCode(DetectionErrorCode value) {
        put("errorCode", value);
        return this;
    }

    public final AggregationKeyBuilder setIsColdCall(boolean value) {
        put("isColdCall", value);
        return this;
    }

    public final AggregationKeyBuilder setOptions(EventFields value) {
        put("options", value);
        return this;
    }

    public final AggregationKey build() {
        return new AggregationKey(this);
    }
}
