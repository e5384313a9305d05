package app.data.model;

public final class StubValue {

    /**
     * Every call ends in a NullPointerException.
     */
    @Override
    public final boolean equals(@c.b.i0 Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
