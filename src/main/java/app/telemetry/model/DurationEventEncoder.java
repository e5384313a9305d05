/*
 * Firebase ObjectEncoder for LanguageDurationEvent, reachable only through the static INSTANCE
 * since the constructor is private. Its three descriptors, language, durationMs and errorCode,
 * carry the numbers 1, 2 and 3 handed to DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class DurationEventEncoder implements ObjectEncoder<LanguageDurationEvent> {
  public static final DurationEventEncoder INSTANCE = new DurationEventEncoder();
  /**
   * Each descriptor is built once when the class initializes and is shared by every use of
   * INSTANCE.
   */
  private static final FieldDescriptor languageDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("language"));
  private static final FieldDescriptor durationMsDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("durationMs"));
  private static final FieldDescriptor errorCodeDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorCode"));

  private DurationEventEncoder() {}

  @Override
  public final void encode(LanguageDurationEvent languageDurationEvent, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
