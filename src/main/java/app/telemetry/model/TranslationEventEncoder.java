/*
 * Firebase ObjectEncoder for TranslationEvent with two static descriptors, sourceLanguage numbered
 * 1 and targetLanguage numbered 2, each produced by DescriptorFactory.buildWithTag from a named
 * FieldDescriptor builder.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Encodes TranslationEvent. The constructor is private, so INSTANCE is the one shared encoder object.
 */
public final class TranslationEventEncoder implements ObjectEncoder<TranslationEvent> {
  public static final TranslationEventEncoder INSTANCE = new TranslationEventEncoder();
  /**
   * Static fields initialize top to bottom, so INSTANCE already exists when this is set, and its
   * empty constructor never reads it.
   */
  private static final FieldDescriptor sourceLanguageDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("sourceLanguage"));
  private static final FieldDescriptor targetLanguageDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("targetLanguage"));

  private TranslationEventEncoder() {}

  @Override
  public final void encode(TranslationEvent translationEvent, ObjectEncoderContext dataEncoder) throws IOException {
    throw new NullPointerException();
  }
}
