package app.data.model;

/** A built aggregation key: equal keys are counted together. */
public final class f3 extends EventFields {
    f3(EventFields from) {
        fields.putAll(from.fields);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof f3 && fields.equals(((f3) other).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
