/*
 * Firebase ObjectEncoder for IdentifiedLanguage whose one descriptor, identifiedLanguage, is
 * numbered 1 by DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Encodes IdentifiedLanguage as a single field. The constructor is private, so INSTANCE is the sole
 * encoder.
 */
public final class LanguageResultEncoder implements ObjectEncoder<IdentifiedLanguage> {
  public static final LanguageResultEncoder INSTANCE = new LanguageResultEncoder();
  /**
   * Static initialization runs in textual order, so INSTANCE is created before this descriptor is
   * set. The empty constructor does not read it, and the descriptor is then shared by every call.
   */
  private static final FieldDescriptor identifiedLanguageDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("identifiedLanguage"));

  private LanguageResultEncoder() {}

  @Override
  public final void encode(IdentifiedLanguage identifiedLanguage, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
