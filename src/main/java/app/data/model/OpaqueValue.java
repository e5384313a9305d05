package app.data.model;

public final class OpaqueValue {
    @Override
    public final boolean equals(@c.b.i0 Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
