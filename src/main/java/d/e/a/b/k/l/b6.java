/*
 * Immutable record of seven nullable values copied once from a y5, each returned by a getter
 * tagged with a zza number.
 */
package d.e.a.b.k.l;

public final class b6 {
  private final Long a;
  private final z5 b;
  private final u5 c;
  private final Integer d_4;
  private final Integer e;
  private final Integer f;
  private final Integer g;

  /**
   * Each field comes from its own static accessor on y5, so source must not be null.
   */
  public b6(y5 source, a6 token) {
    this.a = y5.o(source);
    b = y5.i(source);
    c = y5.a(source);
    d_4 = y5.k(source);
    e = y5.m(source);
    f = y5.l(source);
    g = y5.n(source);
  }

  /**
   * The zza numbers follow field order, not getter names: a() returns c with 3, and g() returns a
   * with 1.
   */
  @androidx.annotation.Nullable
  @i(zza = 3)
  public final u5 a() {
    return c;
  }

  @androidx.annotation.Nullable
  @i(zza = 2)
  public final z5 b() {
    return b;
  }

  @androidx.annotation.Nullable
  @i(zza = 4)
  public final Integer c() {
    return d_4;
  }

  @androidx.annotation.Nullable
  @i(zza = 6)
  public final Integer d() {
    return f;
  }

  @androidx.annotation.Nullable
  @i(zza = 5)
  public final Integer e() {
    return e;
  }

  @androidx.annotation.Nullable
  @i(zza = 7)
  public final Integer f() {
    return g;
  }

  @androidx.annotation.Nullable
  @i(zza = 1)
  public final Long g() {
    return a;
  }
}
