/*
 * Immutable value holder built from a v7: the constructor copies four values once, annotated
 * getters expose them, and only those four decide equals and hashCode.
 */
package d.e.a.b.k.k;

public final class z7 {
  /**
   * There are nine slots, but only a, c, e and f are set from the source; b, d_4, g, h and i are
   * null in every instance.
   */
  private final String a;
  private final String b;
  private final x7 c;
  private final String d_4;
  private final String e;
  private final w7 f;
  private final Long g;
  private final Boolean h;
  private final Boolean i;

  /**
   * Each kept value comes from a static accessor on v7 applied to source, so source must not be
   * null.
   */
  public z7(v7 source, y7 token) {
    a = v7.i(source);
    b = null;
    c = v7.f(source);
    d_4 = null;
    e = v7.h(source);
    f = v7.e(source);
    g = null;
    h = null;
    i = null;
  }

  /**
   * The zza number on each getter matches its field's slot in declared order: a is 1, c is 3, e is
   * 5 and f is 6.
   */
  @androidx.annotation.Nullable
  @k0(zza = 6)
  public final w7 a() {
    return f;
  }

  @androidx.annotation.Nullable
  @k0(zza = 3)
  public final x7 b() {
    return c;
  }

  @androidx.annotation.Nullable
  @k0(zza = 5)
  public final String c() {
    return e;
  }

  @androidx.annotation.Nullable
  @k0(zza = 1)
  public final String d() {
    return a;
  }

  @Override
  public final boolean equals(@androidx.annotation.Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof z7)) {
      return false;
    }
    z7 other = (z7) o;
    // The null-to-null checks always hold, so equality turns on a, c, e and f alone.
    return com.google.android.gms.common.internal.Objects.equal(a, other.a)
        && com.google.android.gms.common.internal.Objects.equal(null, null)
        && com.google.android.gms.common.internal.Objects.equal(c, other.c)
        && com.google.android.gms.common.internal.Objects.equal(null, null)
        && com.google.android.gms.common.internal.Objects.equal(e, other.e)
        && com.google.android.gms.common.internal.Objects.equal(f, other.f)
        && com.google.android.gms.common.internal.Objects.equal(null, null)
        && com.google.android.gms.common.internal.Objects.equal(null, null)
        && com.google.android.gms.common.internal.Objects.equal(null, null);
  }

  @Override
  public final int hashCode() {
    // Hashes the same nine slots in declared order, so objects that are equal here also share a
    // hash.
    return com.google.android.gms.common.internal.Objects.hashCode(a, null, c, null, e, f, null, null, null);
  }
}
