/*
 * Encodes an n7 through the Firebase ObjectEncoder interface, with one shared instance and a
 * single descriptor, confidence, tagged 1.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class b4 implements com.google.firebase.encoders.ObjectEncoder {
  public static final b4 a_4 = new b4();
  private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("confidence"));

  private b4() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Passing anything other than an n7, or a context of another type, throws ClassCastException.
    n7 entry = (n7) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
