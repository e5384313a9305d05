/*
 * Encodes an e8 through the Firebase ObjectEncoder interface, using one shared instance and four
 * tagged descriptors that are created once when the class loads.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class c3 implements com.google.firebase.encoders.ObjectEncoder {
  /**
   * The constructor is private, so this is the only instance, and callers pass it wherever an
   * encoder for e8 is needed.
   */
  public static final c3 a_4 = new c3();
  /**
   * Names pair with tags as name 1, type 2, version 3 and featureLevel 4; each descriptor is built
   * by passing its builder and tag to buildWithTag.
   */
  private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("name"));
  private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("type"));
  private static final com.google.firebase.encoders.FieldDescriptor d_4 = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("version"));
  private static final com.google.firebase.encoders.FieldDescriptor e = app.support.DescriptorFactory.buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("featureLevel"));

  private c3() {}

  @Override
  public final void encode(Object obj, Object dataEncoderContext) throws IOException {
    // Passing anything other than an e8 here, or a context of another type on the next line,
    // throws ClassCastException.
    e8 entry = (e8) obj;
    com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) dataEncoderContext;
    throw null;
  }
}
