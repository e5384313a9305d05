package app.data.model;

/** A built aggregation key: equal keys are counted together. */
public final class AggregationKey extends EventFields {
    AggregationKey(EventFields from) {
        fields.putAll(from.fields);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AggregationKey && fields.equals(((AggregationKey) other).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
