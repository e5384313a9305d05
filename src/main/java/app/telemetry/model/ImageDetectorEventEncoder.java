/*
 * Firebase ObjectEncoder for ConfigMarker, held to the one static INSTANCE by a private
 * constructor. It declares three descriptors, inferenceCommonLogEvent, options and imageInfo,
 * numbered 1, 2 and 3 through DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageDetectorEventEncoder implements ObjectEncoder<ConfigMarker> {
  public static final ImageDetectorEventEncoder INSTANCE = new ImageDetectorEventEncoder();
  private static final FieldDescriptor inferenceEventDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
  private static final FieldDescriptor optionsDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));

  private static final FieldDescriptor imageInfoDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

  /**
   * Private and empty, so no second encoder can be made, and building INSTANCE first reads none of
   * the descriptors.
   */
  private ImageDetectorEventEncoder() {}

  @Override
  public final void encode(ConfigMarker configMarker, ObjectEncoderContext dataEncoder) throws IOException {
    throw new NullPointerException();
  }
}
