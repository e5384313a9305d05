package d.e.a.b.k.k;

import java.io.IOException;

/**
 * Singleton encoder for l6 entries; each descriptor pairs a field name with a number from 1 to 4.
 */
public final class z2 implements d.e.d.c0.e_2 {
  public static final z2 a_4 = new z2();
  private static final d.e.d.c0.d_2 b =
      d.a.a.a.a.N0(1, d.e.d.c0.d_2.a("callingSource"));
  private static final d.e.d.c0.d_2 c =
      d.a.a.a.a.N0(2, d.e.d.c0.d_2.a("supportedFormats"));
  private static final d.e.d.c0.d_2 d_4 = d.a.a.a.a.N0(3, d.e.d.c0.d_2.a("durationMs"));
  private static final d.e.d.c0.d_2 e = d.a.a.a.a.N0(4, d.e.d.c0.d_2.a("errorCode"));

  /**
   * Private so the shared instance a_4 is the only one.
   */
  private z2() {}

  @Override
  public final void a(Object obj, Object dataEncoderContext) throws IOException {
    // Any argument other than an l6 and an f_2 fails here with ClassCastException.
    l6 entry = (l6) obj;
    d.e.d.c0.f_2 encoderContext = (d.e.d.c0.f_2) dataEncoderContext;
    throw null;
  }
}
