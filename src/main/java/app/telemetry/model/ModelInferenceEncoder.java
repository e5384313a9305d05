/*
 * Singleton firebase ObjectEncoder for ModelInferenceEvent. It declares the same three descriptors
 * as InferenceEventEncoder, inferenceCommonLogEvent, options and imageInfo with tags 1 to 3, but
 * it accepts a different input type.
 */
package app.telemetry.model;

import java.io.IOException;

public final class ModelInferenceEncoder implements com.google.firebase.encoders.ObjectEncoder {
  public static final ModelInferenceEncoder INSTANCE;
  private static final com.google.firebase.encoders.FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
  private static final com.google.firebase.encoders.FieldDescriptor OPTIONS_DESCRIPTOR;
  private static final com.google.firebase.encoders.FieldDescriptor IMAGE_INFO_DESCRIPTOR;

  private ModelInferenceEncoder() {
  }

  static {
    // INSTANCE is created first in the static block. The private constructor allows no other
    // instance.
    INSTANCE = new ModelInferenceEncoder();
    INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
    OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
    IMAGE_INFO_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));
  }

  @Override
  public final void encode(final Object o, final Object o2) throws IOException {
    // o must be a ModelInferenceEvent and o2 an ObjectEncoderContext; other types throw
    // ClassCastException here.
    final ModelInferenceEvent modelInferenceEvent = (ModelInferenceEvent) o;
    final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext) o2;
    throw null;
  }
}
