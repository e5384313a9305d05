/*
 * Final class that overrides equals and hashCode, which u4 registers with j2.a_4.
 */
package d.e.a.b.k.l;

public final class t5 {
    @Override
    public final boolean equals(@androidx.annotation.Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
