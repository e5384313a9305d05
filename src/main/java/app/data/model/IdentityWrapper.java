/*
 * Final class that overrides the equals and hashCode methods it inherits from Object.
 */
package app.data.model;

public final class IdentityWrapper {
    @Override // java.lang.Object
    public final boolean equals(@androidx.annotation.Nullable Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
