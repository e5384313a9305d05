package app.telemetry.model;

import app.support.DescriptorFactory;

import java.io.IOException;

/**
 * Singleton encoder for EventHolderJ with four tagged fields, category through labelCount.
 */
public final class LabelEventEncoder implements d.e.d.c0.e_2 {

  /**
   * Shared instance; the private constructor blocks any other.
   */
  public static final LabelEventEncoder INSTANCE =
      new LabelEventEncoder();
  /**
   * Tags run 1 to 4 in declaration order; keep them distinct.
   */
  private static final d.e.d.c0.d_2 categoryDescriptor =
      DescriptorFactory
          .withTag(1, d.e.d.c0.d_2.a("category"));
  private static final d.e.d.c0.d_2 classificationConfidenceDescriptor =
      DescriptorFactory
          .withTag(2, d.e.d.c0.d_2.a("classificationConfidence"));
  private static final d.e.d.c0.d_2 trackingIdDescriptor =
      DescriptorFactory
          .withTag(3, d.e.d.c0.d_2.a("trackingId"));
  private static final d.e.d.c0.d_2 labelCountDescriptor =
      DescriptorFactory
          .withTag(4, d.e.d.c0.d_2.a("labelCount"));

  private LabelEventEncoder() {
  }

  @Override
  public final void a(Object obj, Object obj2) throws IOException {
    EventHolderJ eventHolderJ = (EventHolderJ) obj;
    d.e.d.c0.f_2 context = (d.e.d.c0.f_2) obj2;
    throw null;
  }
}
