/*
 * Firebase ObjectEncoder for LanguageConfidence with two static field descriptors: confidence is
 * numbered 1 and languageCode is numbered 2. Each is built by passing a named FieldDescriptor
 * builder and its number to DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Encodes LanguageConfidence. The constructor is private, so INSTANCE is the one shared encoder.
 */
public final class ConfidenceLanguageEncoder implements ObjectEncoder<LanguageConfidence> {
  public static final ConfidenceLanguageEncoder INSTANCE = new ConfidenceLanguageEncoder();
  /**
   * Static initialization follows textual order, so INSTANCE exists before this descriptor is set,
   * and the empty constructor never touches it.
   */
  private static final FieldDescriptor confidenceDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("confidence"));
  private static final FieldDescriptor languageCodeDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("languageCode"));

  private ConfidenceLanguageEncoder() {}

  @Override
  public final void encode(LanguageConfidence languageConfidence, ObjectEncoderContext dataEncoder) throws IOException {
    throw new NullPointerException();
  }
}
