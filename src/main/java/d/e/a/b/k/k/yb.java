package d.e.a.b.k.k;

public final class yb extends d.e.a.b.k.l.a {

  /** Return true if objectA == objectB OR if they are equal. */
  public static boolean a(@javax.annotation.CheckForNull Object objectA, @javax.annotation.CheckForNull Object objectB) {
    // A null objectA with a non-null objectB gives false without calling equals.
    return (objectA == objectB) || (objectA != null && objectA.equals(objectB));
  }
}
