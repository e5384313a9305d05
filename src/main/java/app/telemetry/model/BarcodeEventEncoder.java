/*
 * Firebase ObjectEncoder for LabelerOptions, exposed only as the shared INSTANCE because the
 * constructor is private. Three static descriptors name the fields inferenceCommonLogEvent,
 * options and imageInfo, and DescriptorFactory.buildWithTag gives them the numbers 1, 2 and 3.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class BarcodeEventEncoder implements ObjectEncoder<LabelerOptions> {
  /**
   * Static fields initialize top to bottom, so this is built before the descriptors below; the
   * empty constructor reads none of them.
   */
  public static final BarcodeEventEncoder INSTANCE = new BarcodeEventEncoder();
  private static final FieldDescriptor inferenceEventDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
  private static final FieldDescriptor optionsDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));

  private static final FieldDescriptor imageInfoDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

  private BarcodeEventEncoder() {}

  @Override
  public final void encode(LabelerOptions labelerOptions, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
