package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Singleton encoder for n5 entries; type is field 1 and dims is field 2.
 */
public final class b2 implements d.e.d.c0.e_2 {
  public static final b2 a_4 = new b2();
  private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("type"));
  private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("dims"));

  private b2() {}

  @Override
  public final void a(Object obj, Object dataEncoderContext) throws IOException {
    n5 entry = (n5) obj;
    d.e.d.c0.f_2 encoderContext = (d.e.d.c0.f_2) dataEncoderContext;
    throw null;
  }
}
