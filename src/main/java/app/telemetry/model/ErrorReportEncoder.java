package app.telemetry.model;

import app.support.DescriptorFactory;

import java.io.IOException;

/**
 * Singleton encoder for ResultHolder with two tagged fields, deviceInfos and errorInfo.
 */
public final class ErrorReportEncoder implements d.e.d.c0.e_2 {

  /**
   * Shared instance; the private constructor blocks any other.
   */
  public static final ErrorReportEncoder INSTANCE =
      new ErrorReportEncoder();
  /**
   * Each field pairs a name with a tag; keep tags distinct.
   */
  private static final d.e.d.c0.d_2 deviceInfosDescriptor =
      DescriptorFactory
          .withTag(1, d.e.d.c0.d_2.a("deviceInfos"));
  private static final d.e.d.c0.d_2 errorInfoDescriptor =
      DescriptorFactory
          .withTag(2, d.e.d.c0.d_2.a("errorInfo"));

  private ErrorReportEncoder() {
  }

  @Override
  public final void a(Object obj, Object obj2) throws IOException {
    ResultHolder resultHolder = (ResultHolder) obj;
    d.e.d.c0.f_2 context = (d.e.d.c0.f_2) obj2;
    throw null;
  }
}
