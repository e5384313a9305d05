/*
 * Encodes an n5 through the Firebase ObjectEncoder interface, with one shared instance and two
 * tagged descriptors: type as 1 and dims as 2.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class b2 implements com.google.firebase.encoders.ObjectEncoder {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final b2 a_4 = new b2();
  private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("type"));
  private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("dims"));

  private b2() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Passing anything other than an n5 here, or a context of another type on the next line,
    // throws ClassCastException.
    n5 entry = (n5) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
