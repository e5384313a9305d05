/*
 * Encodes an m5 through the Firebase ObjectEncoder interface, with one shared instance and two
 * tagged descriptors: options as 1 and errorCode as 2.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class a2 implements com.google.firebase.encoders.ObjectEncoder {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final a2 a_4 = new a2();
  private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("options"));
  private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

  private a2() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Passing anything other than an m5 here, or a context of another type on the next line,
    // throws ClassCastException.
    m5 entry = (m5) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
