/*
 * Firebase ObjectEncoder for FaceOptions, available only as the static INSTANCE since the
 * constructor is private. It has a single descriptor, identifiedLanguages, numbered 1 through
 * DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LanguagesResultEncoder implements ObjectEncoder<FaceOptions> {
  public static final LanguagesResultEncoder INSTANCE = new LanguagesResultEncoder();
  /**
   * Created once when the class initializes, right after INSTANCE.
   */
  private static final FieldDescriptor identifiedLanguagesDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("identifiedLanguages"));

  private LanguagesResultEncoder() {}

  @Override
  public final void encode(FaceOptions faceOptions, ObjectEncoderContext dataEncoder) throws IOException {
    throw new NullPointerException();
  }
}
