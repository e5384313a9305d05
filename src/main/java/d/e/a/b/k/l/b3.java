/*
 * Encodes a q6 through the Firebase ObjectEncoder interface, with one shared instance and two
 * tagged descriptors: eventType as 1 and errorCode as 2.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class b3 implements com.google.firebase.encoders.ObjectEncoder {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final b3 a_4 = new b3();
  private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("eventType"));
  private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

  private b3() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Passing anything other than a q6 here, or a context of another type on the next line, throws
    // ClassCastException.
    q6 entry = (q6) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
