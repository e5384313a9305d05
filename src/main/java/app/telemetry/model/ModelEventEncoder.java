/*
 * A shared singleton Firebase ObjectEncoder for EventHolderF values. It declares three field
 * descriptors built once at class load: modelType with tag 1, isSuccessful with tag 2 and
 * modelName with tag 3.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class ModelEventEncoder implements com.google.firebase.encoders.ObjectEncoder {

  public static final ModelEventEncoder INSTANCE =
      new ModelEventEncoder();
  /**
   * Each descriptor binds a field name to the tag passed to buildWithTag, and the three tags are
   * distinct.
   */
  private static final com.google.firebase.encoders.FieldDescriptor modelTypeDescriptor =
      DescriptorFactory
          .buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("modelType"));
  private static final com.google.firebase.encoders.FieldDescriptor isSuccessfulDescriptor =
      DescriptorFactory
          .buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("isSuccessful"));
  private static final com.google.firebase.encoders.FieldDescriptor modelNameDescriptor =
      DescriptorFactory
          .buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("modelName"));

  private ModelEventEncoder() {
  }

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    // Both arguments arrive untyped. Passing anything other than an EventHolderF and an encoder
    // context raises ClassCastException.
    EventHolderF eventHolderF = (EventHolderF) obj;
    com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
    throw null;
  }
}
