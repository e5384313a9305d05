/*
 * Firebase ObjectEncoder for LanguageIdEvent, kept to the one static INSTANCE by a private
 * constructor. It declares two descriptors built through DescriptorFactory.buildWithTag: language
 * numbered 1 and inferenceCommonLogEvent numbered 2.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LanguageIdEventEncoder implements ObjectEncoder<LanguageIdEvent> {
  public static final LanguageIdEventEncoder INSTANCE = new LanguageIdEventEncoder();
  /**
   * Built once at class initialization and shared by every use of INSTANCE.
   */
  private static final FieldDescriptor languageDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("language"));
  private static final FieldDescriptor inferenceEventDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("inferenceCommonLogEvent"));

  private LanguageIdEventEncoder() {}

  @Override
  public final void encode(LanguageIdEvent languageIdEvent, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
