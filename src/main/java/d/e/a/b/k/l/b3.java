package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Singleton encoder for q6 entries; eventType is field 1 and errorCode is field 2.
 */
public final class b3 implements d.e.d.c0.e_2 {
  public static final b3 a_4 = new b3();
  private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("eventType"));
  private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("errorCode"));

  private b3() {}

  @Override
  public final void a(Object obj, Object dataEncoderContext) throws IOException {
    q6 entry = (q6) obj;
    d.e.d.c0.f_2 encoderContext = (d.e.d.c0.f_2) dataEncoderContext;
    throw null;
  }
}
