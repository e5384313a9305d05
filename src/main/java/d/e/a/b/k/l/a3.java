/*
 * Encodes a p6 through the Firebase ObjectEncoder interface, with one shared instance and two
 * tagged descriptors: eventType as 1 and errorCode as 2.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class a3 implements com.google.firebase.encoders.ObjectEncoder {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final a3 a_4 = new a3();
  private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("eventType"));
  private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

  private a3() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Passing anything other than a p6 here, or a context of another type on the next line, throws
    // ClassCastException.
    p6 entry = (p6) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
