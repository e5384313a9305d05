package app.data.model;

public final class OpaqueKey {
    @Override
    public final boolean equals(@c.b.i0 Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
