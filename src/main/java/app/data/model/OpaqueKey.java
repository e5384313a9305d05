/*
 * A final key type that overrides both equals and hashCode.
 */
package app.data.model;

public final class OpaqueKey {
    @Override
    public final boolean equals(@androidx.annotation.Nullable Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
