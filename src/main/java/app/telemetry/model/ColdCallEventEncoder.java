/*
 * Singleton firebase ObjectEncoder for EventKeyA events. It declares four field descriptors,
 * errorCode, isColdCall, imageInfo and options, tagged 1 to 4 in that order through
 * DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import java.io.IOException;

public final class ColdCallEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
  public static final ColdCallEventEncoder INSTANCE;
  private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE_DESCRIPTOR;
  private static final com.google.firebase.encoders.FieldDescriptor IS_COLD_CALL_DESCRIPTOR;
  private static final com.google.firebase.encoders.FieldDescriptor IMAGE_INFO_DESCRIPTOR;
  private static final com.google.firebase.encoders.FieldDescriptor OPTIONS_DESCRIPTOR;

  static {
    // INSTANCE is built first in the static initializer. The private constructor makes it the only
    // instance.
    INSTANCE = new ColdCallEventEncoder();
    ERROR_CODE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));
    IS_COLD_CALL_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("isColdCall"));
    IMAGE_INFO_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));
    OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("options"));
  }

  private ColdCallEventEncoder() {
  }

  @Override
  public final void encode(final Object o, final Object o1) throws IOException {
    // o must be an EventKeyA and o1 an ObjectEncoderContext; any other type fails these casts with
    // ClassCastException.
    final EventKeyA eventKeyA = (EventKeyA) o;
    final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
    throw null;
  }
}
