/*
 * Declares a field-less final class that overrides both equals and hashCode.
 */
package d.e.a.b.k.l;

public final class a0 {

  @Override
  public final boolean equals(@androidx.annotation.Nullable Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
