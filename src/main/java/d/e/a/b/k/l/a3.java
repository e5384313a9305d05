package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Singleton encoder for p6 entries; eventType is field 1 and errorCode is field 2.
 */
public final class a3 implements d.e.d.c0.e_2 {
  public static final a3 a_4 = new a3();
  private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("eventType"));
  private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("errorCode"));

  private a3() {}

  @Override
  public final void a(Object obj, Object dataEncoderContext) throws IOException {
    p6 entry = (p6) obj;
    d.e.d.c0.f_2 encoderContext = (d.e.d.c0.f_2) dataEncoderContext;
    throw null;
  }
}
