/*
 * Declares equals and hashCode overrides for instances of this final class.
 */
package app.telemetry.model;

public final class KeyEquality {

  @Override
  public final boolean equals(@androidx.annotation.Nullable Object obj) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
