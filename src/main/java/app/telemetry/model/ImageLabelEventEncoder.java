/*
 * Firebase ObjectEncoder for ImageLabelEvent. Three static descriptors, inferenceCommonLogEvent,
 * options and imageInfo, are each produced by handing a named FieldDescriptor builder and the
 * number 1, 2 or 3 to DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Encodes ImageLabelEvent. The constructor is private, so INSTANCE is the single shared encoder.
 */
public final class ImageLabelEventEncoder implements ObjectEncoder<ImageLabelEvent> {
  /**
   * Static initializers run top to bottom, so INSTANCE is built before any descriptor; its
   * constructor is empty and reads none of them.
   */
  public static final ImageLabelEventEncoder INSTANCE = new ImageLabelEventEncoder();
  private static final FieldDescriptor inferenceEventDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
  private static final FieldDescriptor optionsDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));

  private static final FieldDescriptor imageInfoDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

  private ImageLabelEventEncoder() {}

  @Override
  public final void encode(ImageLabelEvent imageLabelEvent, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
