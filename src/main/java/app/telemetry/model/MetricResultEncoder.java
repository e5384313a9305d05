/*
 * Firebase ObjectEncoder for ImageDataHolder, limited to the shared INSTANCE by its private
 * constructor. It declares two descriptors built with DescriptorFactory.buildWithTag: metric
 * numbered 1 and result numbered 2.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class MetricResultEncoder implements ObjectEncoder<ImageDataHolder> {
  public static final MetricResultEncoder INSTANCE = new MetricResultEncoder();
  /**
   * Initialized once, after INSTANCE, and reused by that single encoder for every call.
   */
  private static final FieldDescriptor metricDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("metric"));
  private static final FieldDescriptor resultDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("result"));

  private MetricResultEncoder() {}

  @Override
  public final void encode(ImageDataHolder imageDataHolder, ObjectEncoderContext dataEncoder) throws IOException {
    throw new NullPointerException();
  }
}
