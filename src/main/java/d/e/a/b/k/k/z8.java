package d.e.a.b.k.k;

public final class z8 {

  @Override
  public final boolean equals(@c.b.i0 Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
