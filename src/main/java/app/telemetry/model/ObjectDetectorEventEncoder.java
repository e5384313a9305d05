/*
 * Firebase ObjectEncoder for DetectorOptions, restricted to one shared INSTANCE by a private
 * constructor. Its three static descriptors, inferenceCommonLogEvent, options and imageInfo, are
 * numbered 1, 2 and 3 by passing each builder to DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ObjectDetectorEventEncoder implements ObjectEncoder<DetectorOptions> {
  /**
   * Built first among the static fields; the empty constructor touches no descriptor, so their
   * later initialization does not affect it.
   */
  public static final ObjectDetectorEventEncoder INSTANCE = new ObjectDetectorEventEncoder();
  private static final FieldDescriptor inferenceEventDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
  private static final FieldDescriptor optionsDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));

  private static final FieldDescriptor imageInfoDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

  private ObjectDetectorEventEncoder() {}

  @Override
  public final void encode(DetectorOptions detectorOptions, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
