/*
 * Encodes an l6 through the Firebase ObjectEncoder interface, using one shared instance and four
 * named, tagged field descriptors that are built once when the class loads.
 */
package d.e.a.b.k.k;

import java.io.IOException;

public final class z2 implements com.google.firebase.encoders.ObjectEncoder {
  /**
   * The constructor is private, so this is the only instance, and callers use it rather than
   * creating their own.
   */
  public static final z2 a_4 = new z2();
  /**
   * Names pair with tags as callingSource 1, supportedFormats 2, durationMs 3 and errorCode 4;
   * each descriptor is built by passing its builder and tag to buildWithTag.
   */
  private static final com.google.firebase.encoders.FieldDescriptor b =
      app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("callingSource"));
  private static final com.google.firebase.encoders.FieldDescriptor c =
      app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("supportedFormats"));
  private static final com.google.firebase.encoders.FieldDescriptor d_4 = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("durationMs"));
  private static final com.google.firebase.encoders.FieldDescriptor e = app.support.DescriptorFactory.buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

  private z2() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Any argument other than an l6 and an ObjectEncoderContext fails with ClassCastException.
    l6 entry = (l6) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
