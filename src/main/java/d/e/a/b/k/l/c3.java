package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Singleton encoder for e8 entries; name, type, version and featureLevel are fields 1 to 4 in that
 * order.
 */
public final class c3 implements d.e.d.c0.e_2 {
  public static final c3 a_4 = new c3();
  private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("name"));
  private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("type"));
  private static final d.e.d.c0.d_2 d_4 = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("version"));
  private static final d.e.d.c0.d_2 e = d.a.a.a.a.c(4, d.e.d.c0.d_2.a("featureLevel"));

  private c3() {}

  @Override
  public final void a(Object obj, Object dataEncoderContext) throws IOException {
    e8 entry = (e8) obj;
    d.e.d.c0.f_2 encoderContext = (d.e.d.c0.f_2) dataEncoderContext;
    throw null;
  }
}
