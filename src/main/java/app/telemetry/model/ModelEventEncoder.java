package app.telemetry.model;

import app.support.DescriptorFactory;

import java.io.IOException;

/**
 * Singleton encoder for EventHolderF with fields modelType, isSuccessful and modelName, tags 1 to
 * 3.
 */
public final class ModelEventEncoder implements d.e.d.c0.e_2 {

  /**
   * Shared instance; the private constructor blocks any other.
   */
  public static final ModelEventEncoder INSTANCE =
      new ModelEventEncoder();
  /**
   * Each field pairs a name with a tag; keep tags distinct.
   */
  private static final d.e.d.c0.d_2 modelTypeDescriptor =
      DescriptorFactory
          .withTag(1, d.e.d.c0.d_2.a("modelType"));
  private static final d.e.d.c0.d_2 isSuccessfulDescriptor =
      DescriptorFactory
          .withTag(2, d.e.d.c0.d_2.a("isSuccessful"));
  private static final d.e.d.c0.d_2 modelNameDescriptor =
      DescriptorFactory
          .withTag(3, d.e.d.c0.d_2.a("modelName"));

  private ModelEventEncoder() {
  }

  @Override
  public final void a(Object obj, Object obj2) throws IOException {
    EventHolderF eventHolderF = (EventHolderF) obj;
    d.e.d.c0.f_2 context = (d.e.d.c0.f_2) obj2;
    throw null;
  }
}
