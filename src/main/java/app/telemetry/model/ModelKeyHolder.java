package app.telemetry.model;

public final class ModelKeyHolder {
    @Override
    public final boolean equals(@c.b.i0 Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
