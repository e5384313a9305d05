package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for EventKeyA; the private constructor leaves INSTANCE as the only instance.
 */
public final class ColdCallEventEncoder implements d.e.d.c0.e_2 {
  public static final ColdCallEventEncoder INSTANCE;
  private static final d.e.d.c0.d_2 ERROR_CODE_DESCRIPTOR;
  private static final d.e.d.c0.d_2 IS_COLD_CALL_DESCRIPTOR;
  private static final d.e.d.c0.d_2 IMAGE_INFO_DESCRIPTOR;
  private static final d.e.d.c0.d_2 OPTIONS_DESCRIPTOR;

  static {
    INSTANCE = new ColdCallEventEncoder();
    // Numbers 1 to 4 go with errorCode, isColdCall, imageInfo and options, one per name.
    ERROR_CODE_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("errorCode"));
    IS_COLD_CALL_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("isColdCall"));
    IMAGE_INFO_DESCRIPTOR = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("imageInfo"));
    OPTIONS_DESCRIPTOR = d.a.a.a.a.c(4, d.e.d.c0.d_2.a("options"));
  }

  private ColdCallEventEncoder() {
  }

  @Override
  public final void a(final Object o, final Object o1) throws IOException {
    final EventKeyA eventKeyA = (EventKeyA) o;
    final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2) o1;
    throw null;
  }
}
