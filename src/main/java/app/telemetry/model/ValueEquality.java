package app.telemetry.model;

public final class ValueEquality {

  @Override
  public final boolean equals(@c.b.i0 Object obj) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
