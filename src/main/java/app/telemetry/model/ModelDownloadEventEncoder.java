/*
 * Firebase ObjectEncoder for TextOptions, exposed only as the static INSTANCE because the
 * constructor is private. Descriptors modelType, isDownloaded and modelName receive the numbers 1,
 * 2 and 3 from DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ModelDownloadEventEncoder implements ObjectEncoder<TextOptions> {
  public static final ModelDownloadEventEncoder INSTANCE = new ModelDownloadEventEncoder();
  private static final FieldDescriptor modelTypeDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("modelType"));
  private static final FieldDescriptor isDownloadedDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("isDownloaded"));
  private static final FieldDescriptor modelNameDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("modelName"));

  /**
   * Empty, so creating INSTANCE ahead of the descriptors in textual order reads none of them.
   */
  private ModelDownloadEventEncoder() {}

  @Override
  public final void encode(TextOptions textOptions, ObjectEncoderContext dataEncoder) throws IOException {
    throw new NullPointerException();
  }
}
