/*
 * A shared singleton Firebase ObjectEncoder for EventHolderJ values. It declares four field
 * descriptors built once at class load: category with tag 1, classificationConfidence with tag 2,
 * trackingId with tag 3 and labelCount with tag 4.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class LabelEventEncoder implements com.google.firebase.encoders.ObjectEncoder {

  public static final LabelEventEncoder INSTANCE =
      new LabelEventEncoder();
  /**
   * Each descriptor binds a field name to the tag given to buildWithTag. The four tags 1 to 4 are
   * distinct, so adding a field needs a new unused number.
   */
  private static final com.google.firebase.encoders.FieldDescriptor categoryDescriptor =
      DescriptorFactory
          .buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("category"));
  private static final com.google.firebase.encoders.FieldDescriptor classificationConfidenceDescriptor =
      DescriptorFactory
          .buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("classificationConfidence"));
  private static final com.google.firebase.encoders.FieldDescriptor trackingIdDescriptor =
      DescriptorFactory
          .buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("trackingId"));
  private static final com.google.firebase.encoders.FieldDescriptor labelCountDescriptor =
      DescriptorFactory
          .buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("labelCount"));

  private LabelEventEncoder() {
  }

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    // The arguments are untyped, so a value other than EventHolderJ, or a non-context second
    // argument, raises ClassCastException.
    EventHolderJ eventHolderJ = (EventHolderJ) obj;
    com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
    throw null;
  }
}
