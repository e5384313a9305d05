package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Singleton encoder for n7 entries; confidence is field 1.
 */
public final class b4 implements d.e.d.c0.e_2 {
  public static final b4 a_4 = new b4();
  private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("confidence"));

  private b4() {}

  @Override
  public final void a(Object obj, Object dataEncoderContext) throws IOException {
    n7 entry = (n7) obj;
    d.e.d.c0.f_2 encoderContext = (d.e.d.c0.f_2) dataEncoderContext;
    throw null;
  }
}
