/*
 * Declares a final class with no fields that overrides equals and hashCode.
 */
package app.data.model;

public final class ValueHolderB {

    @Override
    public final boolean equals(@androidx.annotation.Nullable Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
