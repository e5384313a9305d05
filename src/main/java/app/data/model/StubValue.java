/*
 * Final class with no fields that overrides equals and hashCode.
 */
package app.data.model;

public final class StubValue {

    @Override
    public final boolean equals(@androidx.annotation.Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
